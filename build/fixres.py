#!/usr/bin/env python3
"""Makes a copy of an AAR's res/ readable by Debian's aapt 10 (framework-res.apk of API 29).

Run by prepare.sh on each copy: drops folders for API 30 and later, turns android:lStar (API 31) into
a local attribute that keeps R.styleable's field name, writes <id name=.../> as <item type="id"/>,
drops a format given to an android: attribute, declares each @id/ where it is used, gives a
percent dimen its fraction format,
expands aapt2's <macro> values where they are used, and keeps the first of an attribute listed twice
in one declare-styleable.
"""
import os
import re
import shutil
import sys

res = sys.argv[1]
for d in os.listdir(res):
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))

files = []
for root, _, names in os.walk(res):
    files += [os.path.join(root, n) for n in names if n.endswith('.xml')]

macro = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')
macros = {}
texts = {}
for path in files:
    with open(path, encoding='utf-8') as f:
        text = f.read()
    for name, value in macro.findall(text):
        macros[name] = value.strip()
    texts[path] = macro.sub('', text)

styleable = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)
attr = re.compile(r'<attr name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)\s*', re.S)


def dedupe(m):
    seen = set()

    def keep(a):
        if a.group(1) in seen:
            return ''
        seen.add(a.group(1))
        return a.group(0)
    return m.group(1) + attr.sub(keep, m.group(2)) + m.group(3)


for path, text in texts.items():
    new = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    new = new.replace('android:lStar=', 'lStar=')
    new = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', new)
    new = new.replace('"@id/', '"@+id/')
    new = re.sub(r'<dimen name="([^"]*)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    for _ in range(3):
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    new = styleable.sub(dedupe, new)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)
