#!/usr/bin/env python3
"""Builds the bundled question banks src/main/assets/db/question_<label id>.db and
db/tiku_db_versions.json: per label the tables that LocalQuestionDao and the bank update read
(t_config, t_label, t_tag, t_question, t_question_tag), with a few questions of each style; and the
question content of every code for the stand-in exam server, stubs/examserver/questions.json."""
import json, os, sqlite3
OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets', 'db')
VERSION = 1
SERVER_DATA = os.path.join(os.path.dirname(__file__), '..', 'stubs', 'examserver', 'questions.json')
# per chapter, the content of its five questions in bank order (styles 1, 2, 3, 4, 1):
# (question, options, answer letters, explanation)
TF = ['正确', '错误']
CONTENT = {
    120101: [('货币的基本职能是（ ）。', ['价值尺度和流通手段', '贮藏手段', '支付手段', '世界货币'], 'A',
              '价值尺度和流通手段是货币最基本的职能。'),
             ('下列属于货币市场工具的有（ ）。', ['国库券', '商业票据', '股票', '同业拆借'], 'ABD',
              '货币市场工具期限在一年以内，股票属于资本市场工具。'),
             ('中央银行提高法定存款准备金率会扩大货币供应量。', TF, 'B', '提高准备金率使货币乘数变小，货币供应量收缩。'),
             ('商业银行的负债业务包括（ ）。', ['吸收存款', '同业拆入', '发放贷款', '发行金融债券'], 'ABD',
              '发放贷款是资产业务。'),
             ('我国的中央银行是（ ）。', ['中国人民银行', '中国银行', '国家开发银行', '中国工商银行'], 'A',
              '中国人民银行是我国的中央银行。')],
    120102: [('经济衰退时，政府通常采取（ ）。', ['扩张性财政政策', '紧缩性财政政策', '提高利率', '减少政府购买'], 'A',
              '衰退时扩大支出、减少税收以刺激总需求。'),
             ('合同的订立一般经过（ ）阶段。', ['要约', '承诺', '公证', '登记'], 'AB', '当事人订立合同，采取要约、承诺方式。'),
             ('商业银行可以向关系人发放信用贷款。', TF, 'B', '商业银行法规定，商业银行不得向关系人发放信用贷款。'),
             ('下列属于宏观经济政策目标的有（ ）。', ['充分就业', '物价稳定', '经济增长', '国际收支平衡'], 'ABCD',
              '四项都是宏观经济政策的目标。'),
             ('价格上升时，需求量一般会（ ）。', ['减少', '增加', '不变', '不确定'], 'A', '需求曲线向右下方倾斜。')],
    130101: [('基础货币由（ ）构成。', ['流通中的现金和商业银行准备金', '活期存款', '定期存款', '储蓄存款'], 'A',
              '基础货币又称高能货币，是现金与准备金之和。'),
             ('中央银行的一般性货币政策工具包括（ ）。', ['法定存款准备金率', '再贴现', '公开市场业务', '窗口指导'], 'ABC',
              '窗口指导属于间接信用指导。'),
             ('费雪效应是指名义利率随预期通货膨胀率同向变动。', TF, 'A', '名义利率等于实际利率加预期通货膨胀率。'),
             ('商业银行的中间业务包括（ ）。', ['结算业务', '代理业务', '吸收存款', '咨询业务'], 'ABD', '吸收存款是负债业务。'),
             ('信用货币的价值主要取决于（ ）。', ['发行者的信用', '金属含量', '印制成本', '纸张质量'], 'A',
              '信用货币本身价值低于其货币价值。')],
    130102: [('商业银行经营的首要原则是（ ）。', ['安全性', '流动性', '效益性', '规模性'], 'A', '安全性是商业银行经营的前提。'),
             ('下列属于商业银行经营原则的有（ ）。', ['安全性', '流动性', '效益性', '垄断性'], 'ABC',
              '商业银行以安全性、流动性、效益性为经营原则。'),
             ('复利计息时，利息也计入本金再计算利息。', TF, 'A', '复利即利滚利。'),
             ('下列属于直接融资的有（ ）。', ['发行股票', '发行企业债券', '银行贷款', '商业票据融资'], 'ABD',
              '银行贷款经金融中介，属于间接融资。'),
             ('国内生产总值按（ ）计算。', ['市场价格', '成本价格', '计划价格', '历史价格'], 'A', 'GDP以市场价格计算。')],
}

def answer_bits(letters):
    # an answer is the sum of the options' bits, option i having bit i + 4 (A 16, B 32, AB 48)
    return str(sum(1 << (4 + ord(c) - ord('A')) for c in letters))

def text(content):
    return {'type': 'text', 'content': content}

# label id: (group type, name, group type name, [(chapter tag id, chapter name)])
LABELS = {
    1201: (12, '农信社招聘', '农信社', [(120101, '金融基础知识'), (120102, '经济与法律')]),
    1301: (13, '银行招聘', '银行', [(130101, '货币银行学'), (130102, '综合知识')]),
}

def build(label_id, group_type, name, group_name, chapters, server):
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
    tags, questions = [], server['questions']
    server['labels'].append({'labelId': label_id, 'name': name, 'groupType': group_type, 'groupName': group_name,
                             'version': VERSION,
                             'tags': tags,
                             'paper': {'paperId': label_id * 100, 'name': name + '模拟考试', 'duration': 1800,
                                       'type': 2, 'examName': name, 'labelId': label_id, 'description': group_name}})
    for chapter_id, chapter_name in chapters:
        db.execute('insert into t_tag values (?, ?, ?, ?)', (chapter_id, chapter_name, chapter_name + '练习', label_id))
        section_id = chapter_id * 100 + 1
        tags += [{'tagId': chapter_id, 'name': chapter_name, 'parentId': label_id},
                 {'tagId': section_id, 'name': chapter_name + '一', 'parentId': chapter_id}]
        db.execute('insert into t_tag values (?, ?, ?, ?)', (section_id, chapter_name + '一', '', chapter_id))
        # styles 1 to 4, easy, medium and hard; the last question of each chapter is deleted
        for style, difficulty, status in ((1, 3, 0), (2, 7, 0), (3, 9, 0), (4, 5, 0), (1, 4, 1)):
            order += 1
            code = '%d%03d' % (label_id, order)
            db.execute('insert into t_question values (?, ?, ?, ?, ?, ?)', (code, style, status, 2024, order, difficulty))
            db.execute('insert into t_question_tag values (?, ?)', (code, section_id if style == 4 else chapter_id))
            question, options, letters, explain = CONTENT[chapter_id][len(questions) % 5]
            questions.append({'code': code, 'labelId': label_id, 'style': style, 'type': style, 'status': status,
                              'tagId': section_id if style == 4 else chapter_id, 'difficulty': difficulty,
                              'question': text(question), 'options': [text(o) for o in options],
                              'answer': answer_bits(letters), 'explain': explain})
    db.commit()
    db.execute('vacuum')
    db.close()

server = {'labels': [], 'questions': []}
for label_id, (group_type, name, group_name, chapters) in LABELS.items():
    build(label_id, group_type, name, group_name, chapters, server)
with open(SERVER_DATA, 'w') as f:
    # one label or question a line
    lists = ['"%s": [\n%s\n]' % (key, ',\n'.join(json.dumps(o, ensure_ascii=False) for o in server[key]))
             for key in ('labels', 'questions')]
    f.write('{\n' + ',\n'.join(lists) + '\n}\n')
with open(os.path.join(OUT, 'tiku_db_versions.json'), 'w') as f:
    json.dump([{'labelId': l, 'version': VERSION} for l in LABELS], f)
