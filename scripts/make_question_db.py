#!/usr/bin/env python3
"""Builds the bundled question banks src/main/assets/db/question_<label id>.db and
db/tiku_db_versions.json: per label the tables that LocalQuestionDao and the bank update read
(t_config, t_label, t_tag, t_question, t_question_tag), with a few questions of each style; and the
question content of every code for the stand-in exam server, stubs/examserver/questions.json, with
the adverts and feed articles it serves; and the bank releases the stand-in serves beyond the shipped
version, stubs/examserver/tiku/question_<label id>_<version>.db, each with a gzip bsdiff (BSDIFF40) patch
from the version before it, question_<label id>_<from>_<to>.patch.gz."""
import bz2, datetime, gzip, hashlib, json, os, shutil, sqlite3, struct
OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets', 'db')
VERSION = 1
SERVER_DATA = os.path.join(os.path.dirname(__file__), '..', 'stubs', 'examserver', 'questions.json')
TIKU = os.path.join(os.path.dirname(__file__), '..', 'stubs', 'examserver', 'tiku')
# per chapter, the content of its five questions in bank order (styles 1, 2, 3, 4, 1):
# (question, options, answer letters, explanation)
TF = ['正确', '错误']

def text(content):
    return {'type': 'text', 'content': content}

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

# label id: a chapter of questions beyond the choice ones, each (code, style, difficulty, content): a choice
# question on a material, an essay (申论, style 5) on two materials with its score points, and an analysis
# question (style 7) answered by looking at the reference answer
M1 = {'materialId': 1301001, 'content': '<p>截至2025年底，某省县域银行网点覆盖率仍不足七成，偏远乡镇居民办理存取款需往返数十公里；'
                                         '部分村镇的助农取款点设备老旧，服务时间短。</p>'}
M2 = {'materialId': 1301002, 'content': '<p>小微企业和农户普遍缺少合格抵押物，贷款审批周期长；一些农村居民对手机银行、电信诈骗缺乏了解，'
                                         '金融知识相对匮乏。</p>'}
EXTRA = {1301: ((130103, '申论与材料分析'), [
    ('1301011', 1, 5, {'question': text('根据资料，下列说法正确的是（ ）。'),
                       'options': [text(o) for o in ['该省县域银行网点覆盖率不足七成', '偏远乡镇已实现网点全覆盖',
                                                     '助农取款点设备均已更新', '乡镇居民无需往返办理业务']],
                       'answer': answer_bits('A'), 'explain': '资料写明县域银行网点覆盖率仍不足七成。',
                       'materials': [M1], 'materialIds': [1301001]}),
    ('1301012', 5, 7, {'question': text('根据给定资料，概括当前农村金融服务存在的主要问题。（20分）要求：准确、全面，不超过200字。'),
                       'answer': '一是银行网点覆盖不足，偏远地区办理业务不便；二是助农取款点设备老旧、服务时间短；'
                                 '三是农户和小微企业缺少抵押物，贷款难、审批慢；四是农村居民金融知识匮乏，防范诈骗能力弱。',
                       'explain': '从服务的供给和需求两方面，逐条找出资料中的问题并分条概括。',
                       'materials': [M1, M2], 'materialIds': [1301001, 1301002],
                       # the marking: each point's score, the key words that hit it and where the materials tell it
                       'keyWords': ['农村', '农户', '小微企业'],
                       'scorePoints': [
                           {'content': '银行网点覆盖不足', 'score': 5, 'keyWords': ['网点', '覆盖'], 'materialId': 1301001,
                            'source': '某省县域银行网点覆盖率仍不足七成'},
                           {'content': '助农取款设备老旧、服务时间短', 'score': 5, 'keyWords': ['设备', '服务时间'],
                            'materialId': 1301001, 'source': '部分村镇的助农取款点设备老旧，服务时间短'},
                           {'content': '缺少抵押物，贷款难、审批慢', 'score': 5, 'keyWords': ['抵押', '贷款'],
                            'materialId': 1301002, 'source': '小微企业和农户普遍缺少合格抵押物，贷款审批周期长'},
                           {'content': '农村居民金融知识匮乏', 'score': 5, 'keyWords': ['金融知识', '诈骗'],
                            'materialId': 1301002, 'source': '一些农村居民对手机银行、电信诈骗缺乏了解，金融知识相对匮乏'}]}),
    ('1301013', 7, 6, {'question': text('利率市场化改革对商业银行经营有哪些影响？请简要分析。'),
                       'answer': '存贷利差收窄，盈利压力加大；对定价能力的要求提高；推动业务转型，发展中间业务；利率风险管理更加重要。',
                       'explain': '从盈利、定价、业务结构和风险管理四方面分析。'})])}

# the paper groups under a label besides its own, each with its sub-groups, whose papers are the label's
PAPER_GROUPS = {1201: [{'labelId': 120109, 'labelName': '历年真题',
                        'children': [{'labelId': 12010901, 'labelName': '2024年真题'},
                                     {'labelId': 12010902, 'labelName': '2025年真题'}]}]}

# label id: (group type, name, group type name, [(chapter tag id, chapter name)]); outside group 13 the
# app shows a label's name with 农信社 after it (CachedLabelLoader), so those are named by their region
LABELS = {
    1201: (12, '江苏', '农信社', [(120101, '金融基础知识'), (120102, '经济与法律')]),
    1301: (13, '银行招聘', '银行', [(130101, '货币银行学'), (130102, '综合知识')]),
}

def show_name(group_type, name):
    return name if group_type == 13 else name + '农信社'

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
    extra = EXTRA.get(label_id)
    db.execute('insert into t_label values (?, ?, ?, ?, ?, ?, ?)',
               (label_id, group_type, name, group_name, name + '题库', 0,
                ','.join(str(c) for c, _ in chapters + ([extra[0]] if extra else []))))
    order = 0
    tags, questions = [], server['questions']
    server['labels'].append({'labelId': label_id, 'name': name, 'groupType': group_type, 'groupName': group_name,
                             'version': VERSION,
                             'tags': tags,
                             'paper': {'paperId': label_id * 100, 'name': show_name(group_type, name) + '模拟考试',
                                       'duration': 30 * 60 * 1000,
                                       'type': 2, 'examName': name, 'labelId': label_id, 'description': group_name},
                             'paperGroups': PAPER_GROUPS.get(label_id, [])})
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
    if extra:
        (chapter_id, chapter_name), items = extra
        db.execute('insert into t_tag values (?, ?, ?, ?)', (chapter_id, chapter_name, chapter_name + '练习', label_id))
        tags.append({'tagId': chapter_id, 'name': chapter_name, 'parentId': label_id})
        for code, style, difficulty, content in items:
            order += 1
            db.execute('insert into t_question values (?, ?, ?, ?, ?, ?)', (code, style, 0, 2025, order, difficulty))
            db.execute('insert into t_question_tag values (?, ?)', (code, chapter_id))
            questions.append(dict({'code': code, 'labelId': label_id, 'style': style, 'type': style, 'status': 0,
                                   'tagId': chapter_id, 'difficulty': difficulty}, **content))
    db.commit()
    db.execute('vacuum')
    db.close()

def md5(path):
    with open(path, 'rb') as f:
        return hashlib.md5(f.read()).hexdigest()

def offt(n):
    # bsdiff's 8-byte little-endian sign and magnitude
    return struct.pack('<Q', n if n >= 0 else (-n) | (1 << 63))

def bsdiff(old, new):
    """A BSDIFF40 patch: the new bytes as differences to the old ones at the same place (zeros where the
    files agree, which compress away), and those past the old file's end as extra bytes."""
    common = min(len(old), len(new))
    ctrl = offt(common) + offt(len(new) - common) + offt(0)
    diff = bytes((new[k] - old[k]) & 0xff for k in range(common))
    blocks = [bz2.compress(ctrl), bz2.compress(diff), bz2.compress(new[common:])]
    return b'BSDIFF40' + offt(len(blocks[0])) + offt(len(blocks[1])) + offt(len(new)) + b''.join(blocks)

def release(label_id, version, change, server):
    """Makes the label's bank of the version from the one before it by the given SQL, and its patch."""
    old = os.path.join(OUT if version == 2 else TIKU, 'question_%d%s.db' % (label_id, '' if version == 2 else '_%d' % (version - 1)))
    new = os.path.join(TIKU, 'question_%d_%d.db' % (label_id, version))
    shutil.copy(old, new)
    db = sqlite3.connect(new)
    db.executescript(change)
    db.execute("update t_config set value = ? where name = 'version'", (str(version),))
    db.commit()
    db.execute('vacuum')
    db.close()
    patch = os.path.join(TIKU, 'question_%d_%d_%d.patch.gz' % (label_id, version - 1, version))
    with open(old, 'rb') as o, open(new, 'rb') as n, open(patch, 'wb') as f:
        f.write(gzip.compress(bsdiff(o.read(), n.read()), mtime=0))
    label = next(l for l in server['labels'] if l['labelId'] == label_id)
    label['version'] = version
    label.setdefault('patches', []).append({'fromVersion': version - 1, 'toVersion': version, 'fromMd5': md5(old),
                                            'toMd5': md5(new), 'file': 'tiku/' + os.path.basename(patch)})
    label['release'] = {'version': version, 'file': 'tiku/' + os.path.basename(new)}

server = {'labels': [], 'questions': []}
for label_id, (group_type, name, group_name, chapters) in LABELS.items():
    build(label_id, group_type, name, group_name, chapters, server)
os.makedirs(TIKU, exist_ok=True)
# version 2 of the 江苏 bank: one more single choice in its first chapter
release(1201, 2, "insert into t_question values ('1201011', 1, 0, 2025, 11, 5);"
                 "insert into t_question_tag values ('1201011', 120101);", server)
server['questions'].append({'code': '1201011', 'labelId': 1201, 'style': 1, 'type': 1, 'status': 0, 'tagId': 120101,
                            'difficulty': 5, 'question': text('货币政策的最终目标不包括（ ）。'),
                            'options': [text(o) for o in ['稳定物价', '充分就业', '经济增长', '利润最大化']],
                            'answer': answer_bits('D'), 'explain': '利润最大化是企业的经营目标。'})
# the popup advert of the main screen, the banners of each label's practice page and the feed's articles:
# shown from 2026 to 2036, their pictures plain colours that the stand-in draws at the given size
def advert(id, priority, color, action):
    return {'id': id, 'priority': priority, 'startTime': 1767225600000, 'endTime': 2082758400000,
            'image': {'url': '/images/%s.png?width=%d&height=%d' % (color, 600, 200 if id > 1 else 800),
                      'width': 600, 'height': 200 if id > 1 else 800},
            'actionUrl': action}
server['popup'] = [advert(1, 1, '4a90e2', 'http://toutiao.nav.callalin.cn/channel/new_list?id=301&title=招考信息')]
server['banners'] = {str(l): [advert(l * 10 + 2, 2, 'f5a623', 'http://toutiao.nav.callalin.cn/channel/new_list?id=300&title=报考指导'),
                              advert(l * 10 + 3, 1, '7ed321', 'http://toutiao.nav.callalin.cn/channel/new_list?id=301&title=招考信息')]
                     for l in LABELS}
server['feed'] = {'301': [{'itemType': 'article', 'style': 0, 'contentType': 0, 'contentId': 30100 + i, 'title': t,
                           'source': '招考头条', 'publishTime': 1767225600000 + i * 86400000}
                          for i, t in enumerate(['银行春季校园招聘公告汇总', '农信社招聘笔试备考指南',
                                                 '金融基础知识高频考点', '综合知识答题技巧', '面试常见问题与应对'])]}
# 报考指导 (channel 300): the news stand-in's articles on registering and sitting the exam; and the feed's
# subject 701 (/api/open/reborn/subject/detail.htm), its topics and articles as the news stand-in's data has them
news = json.load(open(os.path.join(os.path.dirname(SERVER_DATA), 'news.json')))
news_articles = {a['articleId']: a for a in news['articles']}
def feed_article(article_id, source):
    a = news_articles[article_id]
    return {'itemType': 'article', 'style': 0, 'contentType': 0, 'contentId': article_id, 'title': a['title'],
            'source': source, 'publishTime': int(datetime.datetime.strptime(a['time'] + ' +0800', '%Y-%m-%d %H:%M %z')
                                                  .timestamp() * 1000)}
server['feed']['300'] = [feed_article(i, '报考指导') for i in (1001, 1019, 1015, 1024)]
server['subjects'] = {str(s['subjectId']): {'topics': [{'topicTitle': t['topicName'],
                                                        'itemList': [feed_article(i, s['name']) for i in t['articleIds']]}
                                                       for t in s['topics']]}
                      for s in news['subjects']}
with open(SERVER_DATA, 'w') as f:
    # one label or question a line
    lists = ['"%s": [\n%s\n]' % (key, ',\n'.join(json.dumps(o, ensure_ascii=False) for o in server[key]))
             for key in ('labels', 'questions')]
    lists += ['"%s": %s' % (key, json.dumps(server[key], ensure_ascii=False)) for key in ('popup', 'banners', 'feed', 'subjects')]
    f.write('{\n' + ',\n'.join(lists) + '\n}\n')
with open(os.path.join(OUT, 'tiku_db_versions.json'), 'w') as f:
    json.dump([{'labelId': l, 'version': VERSION} for l in LABELS], f)
