/*
 * Stores records that link a recording to its derived files through greenDAO, in the database
 * named by RecodeConstant. Building an instance opens a writable database and purges records older
 * than the validity period. Each purged record takes its three files with it. Every operation gets
 * its DAO from getDao over the one connection held in sqlite.
 */
package com.fenrorex.t3recode.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenrorex.t3recode.constant.RecodeConstant;
import com.fenrorex.t3recode.entity.DaoMaster;
import com.fenrorex.t3recode.entity.DaoSession;
import com.fenrorex.t3recode.entity.RecodeRelationData;
import com.fenrorex.t3recode.entity.RecodeRelationDataDao;
import com.fenrorex.t3recode.utils.FileUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RecodeRelationDataDB {

    /**
     * The one open connection; every DAO from getDao works on it.
     */
    private SQLiteDatabase sqlite;

    private void deleteOverdue() {
        // Cutoff is the current time minus the validity. With validity V, a row saved V+1 ms ago
        // is deleted and one saved V-1 ms ago stays.
        long time = System.currentTimeMillis() - RecodeConstant.Companion.getRECODE_FILE_VALIDITY();
        List<RecodeRelationData> arrayList = getDao().queryBuilder().where(RecodeRelationDataDao.Properties.SaveTime.lt(time)).build().list();
        delete(arrayList);
    }

    public RecodeRelationDataDB(Context context) {
        // A raised schema version keeps the saved rows: no tables are dropped on upgrade.
        DaoMaster.OpenHelper openHelper = new DaoMaster.OpenHelper(
                context, RecodeConstant.Companion.getRECODE_DB_NAME()) {};
        sqlite = openHelper.getWritableDatabase();
        deleteOverdue();
    }

    /**
     * Builds a new DaoMaster and DaoSession on each call, so no session is kept between
     * operations.
     */
    private RecodeRelationDataDao getDao() {
        DaoMaster daoMaster = new DaoMaster(sqlite);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession.getRecodeRelationDataDao();
    }

    /**
     * Description: 清除数据库中的全部数据
     */
    public void deleteAll() {
        getDao().deleteAll();
    }

    /**
     * Returns the Id of the row with the highest Id after the insert, which is the new row when
     * ids increase; null if the query finds nothing.
     */
    public Long insert(RecodeRelationData message) {
        getDao().insert(message);

        List<RecodeRelationData> list = getDao().queryBuilder()
                .orderDesc(RecodeRelationDataDao.Properties.Id).limit(1).list();
        if (list != null && list.size() > 0) {
            return list.get(0).getId();
        }
        return null;
    }

    /**
     * Description: 批量插入数据
     */
    public void insert(List<RecodeRelationData> list) {
        // A null or empty list inserts nothing; the rows are inserted one by one through a single
        // DAO.
        int size = list == null ? 0 : list.size();
        if (size > 0) {
            final RecodeRelationDataDao dao = getDao();
            for (RecodeRelationData data : list) {
                dao.insert(data);
            }
        }
    }

    public void update(RecodeRelationData message) {
        getDao().update(message);
    }

    /**
     * Description: 查询录音识别后的数据
     */
    public List<RecodeRelationData> queryWithFileName(String fileName) {
        // An empty or null name yields null, not an empty list, so callers must check for it.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        QueryBuilder<RecodeRelationData> builder = getDao().queryBuilder().where(RecodeRelationDataDao.Properties.RecodeName.eq(fileName))
                .orderAsc(RecodeRelationDataDao.Properties.Id);
        List<RecodeRelationData> list = builder.build().list();
        return list;
    }

    /**
     * Description: 查询录音识别后的数据
     */
    public List<RecodeRelationData> queryWithRecodeFilePath(String filePath) {
        // Same null result as queryWithFileName for an empty path; matches are returned in
        // ascending Id order.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        QueryBuilder<RecodeRelationData> builder = getDao().queryBuilder().where(RecodeRelationDataDao.Properties.RecodePath.eq(filePath))
                .orderAsc(RecodeRelationDataDao.Properties.Id);
        List<RecodeRelationData> list = builder.build().list();
        return list;
    }

    public List<RecodeRelationData> queryAll() {
        // Newest first by Id, the reverse of the name and path queries.
        QueryBuilder<RecodeRelationData> builder = getDao().queryBuilder().orderDesc(RecodeRelationDataDao.Properties.Id);
        List<RecodeRelationData> list = builder.build().list();
        return list;
    }

    public void deleteWithFileName(String fileName) {
        // The name goes to the equality filter unchecked, and every match loses its files and its
        // row.
        List<RecodeRelationData> arrayList = getDao().queryBuilder().where(RecodeRelationDataDao.Properties.RecodeName.eq(fileName)).build().list();
        delete(arrayList);
    }

    private void delete(List<RecodeRelationData> arrayList) {
        int size = arrayList == null ? 0 : arrayList.size();
        if (size > 0) {
            for (RecodeRelationData data : arrayList) {
                delete(data);
            }
        }
    }

    public void delete(RecodeRelationData data) {
        // A null record is ignored. Otherwise the recording file and the files at StrPath and
        // DstPath are deleted first, and the row after them.
        if (data != null) {
            FileUtil.Companion.deleteFile(data.getRecodePath());
            FileUtil.Companion.deleteFile(data.getStrPath());
            FileUtil.Companion.deleteFile(data.getDstPath());
            getDao().delete(data);
        }
    }
}
