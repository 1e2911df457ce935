#!/usr/bin/env python3
"""Builds the bundled area database of the city picker, src/main/assets/data/db/common__area.mp4 (the
name CityAreaDb opens): t_area with the provinces, the four municipalities and the major cities by their
GB/T 2260 codes, and t_version at the version CityAreaDb expects."""
import os, sqlite3
OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets', 'data', 'db', 'common__area.mp4')
VERSION = 14
MUNICIPALITIES = [('110000', '北京', 'beijing'), ('120000', '天津', 'tianjin'),
                  ('310000', '上海', 'shanghai'), ('500000', '重庆', 'chongqing')]
# province: (code, name, pinyin, [(city code, city name, pinyin)])
PROVINCES = [
    ('130000', '河北', 'hebei', [('130100', '石家庄', 'shijiazhuang'), ('130200', '唐山', 'tangshan'), ('130600', '保定', 'baoding')]),
    ('140000', '山西', 'shanxi', [('140100', '太原', 'taiyuan'), ('140200', '大同', 'datong')]),
    ('150000', '内蒙古', 'neimenggu', [('150100', '呼和浩特', 'huhehaote'), ('150200', '包头', 'baotou')]),
    ('210000', '辽宁', 'liaoning', [('210100', '沈阳', 'shenyang'), ('210200', '大连', 'dalian')]),
    ('220000', '吉林', 'jilin', [('220100', '长春', 'changchun'), ('220200', '吉林', 'jilin')]),
    ('230000', '黑龙江', 'heilongjiang', [('230100', '哈尔滨', 'haerbin'), ('230200', '齐齐哈尔', 'qiqihaer')]),
    ('320000', '江苏', 'jiangsu', [('320100', '南京', 'nanjing'), ('320200', '无锡', 'wuxi'), ('320500', '苏州', 'suzhou')]),
    ('330000', '浙江', 'zhejiang', [('330100', '杭州', 'hangzhou'), ('330200', '宁波', 'ningbo'), ('330300', '温州', 'wenzhou')]),
    ('340000', '安徽', 'anhui', [('340100', '合肥', 'hefei'), ('340200', '芜湖', 'wuhu')]),
    ('350000', '福建', 'fujian', [('350100', '福州', 'fuzhou'), ('350200', '厦门', 'xiamen'), ('350500', '泉州', 'quanzhou')]),
    ('360000', '江西', 'jiangxi', [('360100', '南昌', 'nanchang'), ('360700', '赣州', 'ganzhou')]),
    ('370000', '山东', 'shandong', [('370100', '济南', 'jinan'), ('370200', '青岛', 'qingdao'), ('370600', '烟台', 'yantai')]),
    ('410000', '河南', 'henan', [('410100', '郑州', 'zhengzhou'), ('410300', '洛阳', 'luoyang')]),
    ('420000', '湖北', 'hubei', [('420100', '武汉', 'wuhan'), ('420500', '宜昌', 'yichang')]),
    ('430000', '湖南', 'hunan', [('430100', '长沙', 'changsha'), ('430200', '株洲', 'zhuzhou')]),
    ('440000', '广东', 'guangdong', [('440100', '广州', 'guangzhou'), ('440300', '深圳', 'shenzhen'), ('440600', '佛山', 'foshan'), ('441900', '东莞', 'dongguan')]),
    ('450000', '广西', 'guangxi', [('450100', '南宁', 'nanning'), ('450200', '柳州', 'liuzhou'), ('450300', '桂林', 'guilin')]),
    ('460000', '海南', 'hainan', [('460100', '海口', 'haikou'), ('460200', '三亚', 'sanya')]),
    ('510000', '四川', 'sichuan', [('510100', '成都', 'chengdu'), ('510700', '绵阳', 'mianyang')]),
    ('520000', '贵州', 'guizhou', [('520100', '贵阳', 'guiyang'), ('520300', '遵义', 'zunyi')]),
    ('530000', '云南', 'yunnan', [('530100', '昆明', 'kunming'), ('530700', '丽江', 'lijiang')]),
    ('540000', '西藏', 'xizang', [('540100', '拉萨', 'lasa')]),
    ('610000', '陕西', 'shaanxi', [('610100', '西安', 'xian'), ('610300', '宝鸡', 'baoji')]),
    ('620000', '甘肃', 'gansu', [('620100', '兰州', 'lanzhou')]),
    ('630000', '青海', 'qinghai', [('630100', '西宁', 'xining')]),
    ('640000', '宁夏', 'ningxia', [('640100', '银川', 'yinchuan')]),
    ('650000', '新疆', 'xinjiang', [('650100', '乌鲁木齐', 'wulumuqi'), ('650200', '克拉玛依', 'kelamayi')]),
]


def main():
    os.makedirs(os.path.dirname(OUT), exist_ok=True)
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.executescript('''
        create table t_version (version integer);
        create table t_area (code text primary key, simplename text, pinyin text, firstletter text,
                             parent_code text, type text, shengzhixia integer, zhixiashi integer);''')
    db.execute('insert into t_version values (?)', (VERSION,))
    row = 'insert into t_area values (?, ?, ?, ?, ?, ?, ?, ?)'
    for code, name, pinyin in MUNICIPALITIES:
        db.execute(row, (code, name, pinyin, pinyin[0].upper(), '000000', 'PROVINCE', 0, 1))
    for code, name, pinyin, cities in PROVINCES:
        db.execute(row, (code, name, pinyin, pinyin[0].upper(), '000000', 'PROVINCE', 0, 0))
        for city_code, city_name, city_pinyin in cities:
            db.execute(row, (city_code, city_name, city_pinyin, city_pinyin[0].upper(), code, 'CITY', 0, 0))
    db.commit()
    db.close()


if __name__ == '__main__':
    main()
