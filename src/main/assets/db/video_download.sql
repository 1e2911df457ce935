-- The video downloads' table (video_download.db, version 2), for VideoDownloadDao. Its columns follow
-- VideoDownload the way Db maps them, each field in snake case and the id as _id, with the author's id
-- under we_media_id, the column the queries name.
CREATE TABLE IF NOT EXISTS t_video_download (_id INTEGER PRIMARY KEY AUTOINCREMENT, we_media_id INTEGER, torda_ria_name TEXT, article_id INTEGER, torda_ria_image_url TEXT, title TEXT, image_url TEXT, download_id INTEGER, download_url TEXT, total_length INTEGER, current_length INTEGER, file_name TEXT, file_size INTEGER, save_dir TEXT, download_status INTEGER, trigger INTEGER);
