package onecity.onecity.com.onecity.util;

import android.content.Context;

import com.onecity.onecity.greendao.DaoMaster;
import com.onecity.onecity.greendao.DaoSession;
import com.onecity.onecity.greendao.OneCityDao;

/**
 * Owns the card database ("onecity-db") and hands out its DAO.
 */
public class DaoUtil {

    private static DaoUtil daoUtil;

    private DaoSession daoSession;

    private DaoUtil(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "onecity-db");
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static synchronized DaoUtil getInstance(Context context) {
        if (daoUtil == null) {
            daoUtil = new DaoUtil(context.getApplicationContext());
        }
        return daoUtil;
    }

    public OneCityDao getDao() {
        return daoSession.getOneCityDao();
    }

    public void clearDao(OneCityDao dao) {
        dao.deleteAll();
    }
}
