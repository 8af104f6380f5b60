package com.obtalin.ravenesslibrary.divers;

public class MyString {
    /**
     * Keeps the part of s after the first debut and before the next fin, removing the rest; an
     * empty or missing marker means the start or the end of s.
     * ("Montreal_QC_CA", "", "_") gives "Montreal".
     */
    public static String removePartOfString(String s, String debut, String fin) {
        if (s == null) return "";
        // indexOf gives -1 when the marker is not found, which is treated like an empty marker.
        int d = debut.equals("") ? -1 : s.indexOf(debut);
        int start = d < 0 ? 0 : d + debut.length();
        // fin is searched only after debut. For example, ("a_b_c", "_", "_") gives "b".
        int f = fin.equals("") ? -1 : s.indexOf(fin, start);
        return s.substring(start, f < 0 ? s.length() : f);
    }
}
