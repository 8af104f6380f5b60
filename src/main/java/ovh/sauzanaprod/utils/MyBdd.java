package ovh.sauzanaprod.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base de l'application ; ses tables sont creees par ceux qui s'en servent (BddParam cree "param").
 */
public class MyBdd extends SQLiteOpenHelper {
    private static final String NOM_BDD = "meteo.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which does nothing, so existing
     * tables stay as they are.
     */
    private static final int VERSION_BDD = 1;

    public MyBdd(Context context) {
        super(context, NOM_BDD, null, VERSION_BDD);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // rien ici : la table param est creee par BddParam si absente
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * getLink retourne la base ouverte en ecriture
     */
    public SQLiteDatabase getLink() {
        // The first call opens or creates meteo.db and runs onCreate if needed; it touches the
        // disk, so it can be slow.
        return getWritableDatabase();
    }
}
