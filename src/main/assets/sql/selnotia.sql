-- Schema of selnotia.db (SelnotiaDb): one table per entity of cn.selnotia.app.android.db.entity,
-- named t_ plus the entity name in snake case, one column per field, _id as the row id.
CREATE TABLE IF NOT EXISTS t_question_status (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, status INTEGER DEFAULT 0, answer TEXT, draft TEXT, elapsed INTEGER DEFAULT 0);
CREATE INDEX IF NOT EXISTS idx_question_status_code ON t_question_status (code);
CREATE TABLE IF NOT EXISTS t_sync_item (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data TEXT, create_time INTEGER DEFAULT 0, status INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS t_exam (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER DEFAULT 0, label_id INTEGER DEFAULT 0, exam_type TEXT, exam_name TEXT, paper_id INTEGER DEFAULT 0, name TEXT, duration INTEGER DEFAULT 0, question_count INTEGER DEFAULT 0, begin_time INTEGER DEFAULT 0, end_time INTEGER DEFAULT 0, elapsed INTEGER DEFAULT 0, answered_count INTEGER DEFAULT 0, status INTEGER DEFAULT 0, current_question_code TEXT, extra_data TEXT);
CREATE TABLE IF NOT EXISTS t_xingce_exam_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, exam_id INTEGER DEFAULT 0, chapter_id INTEGER DEFAULT 0, chapter_name TEXT, code TEXT, style INTEGER DEFAULT 0, answer TEXT, status INTEGER DEFAULT 0, elapsed INTEGER DEFAULT 0, draft TEXT, mark INTEGER DEFAULT 0);
CREATE INDEX IF NOT EXISTS idx_xingce_exam_question_exam ON t_xingce_exam_question (exam_id, code);
CREATE TABLE IF NOT EXISTS t_shenlun_exam_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, exam_id INTEGER DEFAULT 0, code TEXT, answer TEXT, elapsed INTEGER DEFAULT 0, mark INTEGER DEFAULT 0);
CREATE INDEX IF NOT EXISTS idx_shenlun_exam_question_exam ON t_shenlun_exam_question (exam_id, code);
CREATE TABLE IF NOT EXISTS t_shenlun_exam_material (_id INTEGER PRIMARY KEY AUTOINCREMENT, exam_id INTEGER DEFAULT 0, material_id INTEGER DEFAULT 0, content TEXT);
CREATE TABLE IF NOT EXISTS t_underline (_id INTEGER PRIMARY KEY AUTOINCREMENT, exam_id INTEGER DEFAULT 0, data_id TEXT, data_type INTEGER DEFAULT 0, content TEXT);
