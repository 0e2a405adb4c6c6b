package onecity.onecity.com.onecity.util;

import com.onecity.onecity.greendao.OneCity;
import com.onecity.onecity.greendao.OneCityDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The card store the map, fence and lost-card jobs read their cards from.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoUtilTest {

    @Test
    public void cardsAreStoredFoundByMacUpdatedAndCleared() {
        DaoUtil daoUtil = DaoUtil.getInstance(RuntimeEnvironment.getApplication());
        OneCityDao dao = daoUtil.getDao();
        dao.insert(new OneCity(null, "AA:01", "bike", 1, 0, 0, ""));
        dao.insert(new OneCity(null, "AA:02", "bag", 1, 1, 0, ""));

        List<OneCity> found = dao.queryBuilder().where(OneCityDao.Properties.Mac_address.eq("AA:02")).build().list();
        assertEquals(1, found.size());
        assertEquals("bag", found.get(0).getName());
        assertEquals(1, (int) found.get(0).getType());

        OneCity card = found.get(0);
        card.setFence("12");
        card.setType(3);
        dao.update(card);
        dao.detach(card);
        OneCity read = dao.queryBuilder().where(OneCityDao.Properties.Mac_address.eq("AA:02")).list().get(0);
        assertEquals("12", read.getFence());
        assertEquals(3, (int) read.getType());
        assertEquals(2, dao.queryBuilder().build().list().size());

        daoUtil.clearDao(dao);
        assertTrue(dao.queryBuilder().build().list().isEmpty());
    }
}
