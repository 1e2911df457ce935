/*
 * Reads the message-group table from one Db opened with a fixed name and version. The shared
 * instance is created eagerly when the class loads, so that Db is opened then. queryMessageGroups
 * maps every row to a MessageGroupEntity.
 */
package app.messagegroup.dao;

import app.core.db.SqlQuery;

import cn.callalin.android.core.db.Db;
import cn.callalin.android.saturn.core.compatible.entity.MessageGroupEntity;

import java.util.List;

/**
 * 会话数据库
 */
@Deprecated
public class MessageGroupDao {

    /**
     * The constructor stays public, so any further instance opens its own Db.
     */
    public static MessageGroupDao instance = new MessageGroupDao();

    public Db db;

    public MessageGroupDao() {
        db = new Db("mercury", 3);
    }

    public static MessageGroupDao getInstance() {
        return instance;
    }

    /**
     * 查询全部会话，按最后更新时间倒序
     */
    public List<MessageGroupEntity> queryMessageGroups() {
        SqlQuery query = SqlQuery.create
                ("select * from t_message_group order by last_update_time desc", new String[0]);
        return db.queryList(MessageGroupEntity.class, query);
    }
}
