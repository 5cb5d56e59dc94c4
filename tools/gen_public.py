#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives every resource
defined under src/main/res the id that the committed R.java names for it.
Run from the project folder after adding or removing a resource."""
import os, re

RES = 'src/main/res'
R = 'src/main/java/com/eldevan/calendar/R.java'

ids, cls = {}, None
for line in open(R, encoding='utf-8'):
    m = re.search(r'class (\w+)', line)
    if m:
        cls = m.group(1)
        continue
    m = re.search(r'int (\w+) = (\d+);', line)
    if m and cls != 'styleable':
        ids[(cls, m.group(1))] = int(m.group(2))

defined, layout_ids = set(), set()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'string-array': 'array',
              'integer-array': 'array', 'array': 'array', 'style': 'style', 'attr': 'attr'}
for folder in sorted(os.listdir(RES)):
    kind = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(RES, folder))):
        path = os.path.join(RES, folder, name)
        if kind == 'values':
            if name in ('public.xml', 'ids.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            for tag, rname in re.findall(r'<([\w-]+)\s+name="([\w.]+)"', text):
                if tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[tag], rname.replace('.', '_')))
            for rname in re.findall(r'<item\s+type="id"\s+name="(\w+)"', text):
                defined.add(('id', rname))
        else:
            defined.add((kind, name.split('.')[0]))
            if name.endswith('.xml'):
                layout_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))

for rname in layout_ids:
    if ('id', rname) in ids:
        defined.add(('id', rname))

with open(os.path.join(RES, 'values/ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, rname in sorted(defined):
        if kind == 'id':
            f.write('    <item type="id" name="%s"/>\n' % rname)
    f.write('</resources>\n')

with open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, rname in sorted(defined, key=lambda k: ids.get(k, 0)):
        if (kind, rname) in ids:
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, rname, ids[(kind, rname)]))
    f.write('</resources>\n')
