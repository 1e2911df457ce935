#!/usr/bin/env python3
"""Builds the bundled question banks src/main/assets/db/question_<label id>.db and
db/tiku_db_versions.json: per label the tables that LocalQuestionDao and the bank update read
(t_config, t_label, t_tag, t_question, t_question_tag), with a few questions of each style."""
import json, os, sqlite3
OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets', 'db')
VERSION = 1
# label id: (group type, name, group type name, [(chapter tag id, chapter name)])
LABELS = {
    1201: (12, '农信社招聘', '农信社', [(120101, '金融基础知识'), (120102, '经济与法律')]),
    1301: (13, '银行招聘', '银行', [(130101, '货币银行学'), (130102, '综合知识')]),
}

def build(label_id, group_type, name, group_name, chapters):
    path = os.path.join(OUT, 'question_%d.db' % label_id)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript('''
        create table t_config (name text primary key, value text);
        create table t_label (_id integer primary key, type integer, name text, group_type_name text,
                              description text, parent_id integer, tags text);
        create table t_tag (_id integer primary key, name text, description text, parent_id integer);
        create table t_question (code text primary key, style integer, status integer,
                                 question_year integer, display_order integer, difficulty integer);
        create table t_question_tag (question_code text, tag_id integer);''')
    db.execute('insert into t_config values (?, ?)', ('version', str(VERSION)))
    db.execute('insert into t_label values (?, ?, ?, ?, ?, ?, ?)',
               (label_id, group_type, name, group_name, name + '题库', 0, ','.join(str(c) for c, _ in chapters)))
    order = 0
    for chapter_id, chapter_name in chapters:
        db.execute('insert into t_tag values (?, ?, ?, ?)', (chapter_id, chapter_name, chapter_name + '练习', label_id))
        section_id = chapter_id * 100 + 1
        db.execute('insert into t_tag values (?, ?, ?, ?)', (section_id, chapter_name + '一', '', chapter_id))
        # styles 1 to 4, easy, medium and hard; the last question of each chapter is deleted
        for style, difficulty, status in ((1, 3, 0), (2, 7, 0), (3, 9, 0), (4, 5, 0), (1, 4, 1)):
            order += 1
            code = '%d%03d' % (label_id, order)
            db.execute('insert into t_question values (?, ?, ?, ?, ?, ?)', (code, style, status, 2024, order, difficulty))
            db.execute('insert into t_question_tag values (?, ?)', (code, section_id if style == 4 else chapter_id))
    db.commit()
    db.execute('vacuum')
    db.close()

for label_id, (group_type, name, group_name, chapters) in LABELS.items():
    build(label_id, group_type, name, group_name, chapters)
with open(os.path.join(OUT, 'tiku_db_versions.json'), 'w') as f:
    json.dump([{'labelId': l, 'version': VERSION} for l in LABELS], f)
