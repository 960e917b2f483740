#!/usr/bin/env python3
"""Writes META-INF/services from the @AutoService annotations of the staged sources, as the
auto-service annotation processor would: one file per service interface, listing its implementations.

usage: services.py STAGED_SRC CLASSES_DIR
"""
import collections
import os
import re
import sys

staged, classes = sys.argv[1], sys.argv[2]
found = collections.defaultdict(set)
pattern = re.compile(r'@AutoService\((?:value\s*=\s*\[)?\s*(\w+)(?:::|\.)class[^)]*\)\s*(?:\w+\s+)*class\s+(\w+)')
for root, _, names in os.walk(staged):
    for name in names:
        if not name.endswith(('.kt', '.java')):
            continue
        text = open(os.path.join(root, name), encoding='utf-8').read()
        if '@AutoService' not in text:
            continue
        package = re.search(r'^package\s+([\w.]+)', text, re.M).group(1)
        imports = dict((i.split('.')[-1], i) for i in re.findall(r'^import\s+([\w.]+)', text, re.M))
        for service, impl in pattern.findall(text):
            found[imports.get(service, package + '.' + service)].add(package + '.' + impl)
folder = os.path.join(classes, 'META-INF', 'services')
os.makedirs(folder, exist_ok=True)
for service, impls in found.items():
    with open(os.path.join(folder, service), 'w') as f:
        f.write(''.join(i + '\n' for i in sorted(impls)))
