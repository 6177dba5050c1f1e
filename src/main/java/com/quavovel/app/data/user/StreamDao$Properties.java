package com.quavovel.app.data.user;

import de.greenrobot.dao.Property;

/**
 * Properties of entity StreamEntity.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class StreamDao$Properties {
        /**
         * The first argument is the column ordinal and must match createTable's order and the
         * cursor offsets. true marks the primary key. The last argument is the column name used in
         * generated SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");

        /**
         * Ordinals run without gaps from 0 to 18, one per column in the STREAM table.
         */
        public final static Property postsId = new Property(1, String.class, "postsid", false, "POSTSID");
        public final static Property streamId = new Property(2, String.class, "streamid", false, "STREAMID");
        public final static Property streamObj = new Property(3, String.class, "streamobj", false, "STREAMOBJ");

        public final static Property roolbackUrl = new Property(4, String.class, "roolbackurl", false, "ROOLBACKURL");

        public final static Property rtmpPlayUrl = new Property(5, String.class, "rtmpplayurl", false, "RTMPPLAYURL");
        public final static Property hlsPlayUrl = new Property(6, String.class, "hlsplayurl", false, "HLSPLAYURL");

        public final static Property status = new Property(7, String.class, "status", false, "STATUS");

        /**
         * Declared as Boolean, while the STREAM column type is INTEGER.
         */
        public final static Property delayPost = new Property(8, Boolean.class, "delaypost", false, "DELAYPOST");
        public final static Property willStartTime = new Property(9, Boolean.class, "willstarttime", false, "WILLSTARTTIME");

        public final static Property frontCover = new Property(10, String.class, "frontcover", false, "FRONTCOVER");

        public final static Property userId = new Property(11, String.class, "userid", false, "USERID");
        public final static Property nickname = new Property(12, String.class, "nickname", false, "NICKNAME");
        public final static Property uImg = new Property(13, String.class, "uimg", false, "UIMG");

        public final static Property content = new Property(14, String.class, "content", false, "CONTENT");
        public final static Property title = new Property(15, String.class, "title", false, "TITLE");
        public final static Property isOpen = new Property(16, Boolean.class, "isopen", false, "ISOPEN");

        /**
         * Long properties for the INTEGER time columns.
         */
        public final static Property beginTime = new Property(17, Long.class, "begintime", false, "BEGINTIME");
        public final static Property postDate = new Property(18, Long.class, "postdate", false, "POSTDATE");
}
