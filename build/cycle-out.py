#!/usr/bin/env python3
"""Write the exclusion list for a 'cycle' build: build/out-of-build.txt less every group that waits on other
parts, i.e. only the groups whose comment says they stay out for good (copies, unreferenced, library internals).
Usage: python3 build/cycle-out.py . > target/cycle-out.txt; mvn compile -Dout.of.build=target/cycle-out.txt"""
import re, sys
root = sys.argv[1] if len(sys.argv) > 1 else '.'
keep = re.compile(r'cop(y|ies)|unreferenced|nothing (in the tree |in the app |else |live |in the build )?(calls|uses|call)|'
                  r'internals|pieces of Huawei|unused|left out of the cycle|(used|called) by nothing', re.I)
lines = open(root + '/build/out-of-build.txt').read().split('\n')
out, comment, prev_comment = [], [], False
for l in lines:
    if l.startswith('#'):
        if not prev_comment:
            comment = []
        comment.append(l); prev_comment = True; continue
    prev_comment = False
    if l.strip() and keep.search(' '.join(comment)):
        out.append(l)
print('\n'.join(out))
