#!/bin/sh
# Run by Maven (generate-sources) in the project dir, after maven-dependency-plugin copied the AARs to target/dependency.
# Puts the AARs' classes in target/classes, compiles app + AAR resources with aapt v1 into target/resources.ap_
# and R.java files (app package + every AAR package), and tells Robolectric where they are (test_config.properties).
set -e
T=$PWD/target
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
rm -rf "$T/classes" "$T/r" "$T/assets" "$T/aar"   # start over: nothing stale from an older dependency set
mkdir -p "$T/classes" "$T/r" "$T/assets" "$T/test-classes/com/android/tools"
RES= PKGS=
for a in "$T"/dependency/*.aar; do
  d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"; x "$a" "$d"; rm "$a"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || x "$j" "$T/classes"; done
  [ -z "$(ls -A "$d/res" 2>/dev/null)" ] || RES="$RES -S $d/res"
  [ ! -d "$d/assets" ] || cp -R "$d/assets/." "$T/assets/"
  PKGS="$PKGS:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
[ ! -d src/main/assets ] || cp -R src/main/assets/. "$T/assets/"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES -A "$T/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/r" --extra-packages "com.obtalin.ravenesslibrary$PKGS" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=ovh.sauzanaprod.meteocanada
EOP
