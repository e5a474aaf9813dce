#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the committed R.java, so that aapt gives
every resource that res/ holds the number R.java gives it. Run from the project root after
adding or removing a resource."""
import glob, os, re

R = "src/main/java/com/galdetor/youjia/R.java"
RES = "src/main/res"
VALUES_TAGS = {"string": ["string"], "color": ["color"], "dimen": ["dimen"], "style": ["style"],
               "array": ["array", "string-array", "integer-array"], "attr": ["attr"]}
OWN = {"public.xml", "ids.xml"}

r_ids, kind = {}, None
for line in open(R, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        r_ids.setdefault(kind, {})[m.group(1)] = int(m.group(2))

values = ""
for f in sorted(glob.glob(RES + "/values*/*.xml")):
    if os.path.basename(f) not in OWN:
        values += open(f, encoding="utf-8").read()
layouts = "".join(open(f, encoding="utf-8").read()
                  for f in sorted(glob.glob(RES + "/layout*/*.xml") + glob.glob(RES + "/menu*/*.xml")))
used_ids = set(re.findall(r'@\+id/(\w+)', layouts))

def held(kind, name):
    if kind == "id":
        return name in used_ids
    if kind in VALUES_TAGS:
        return any(re.search(r'<%s\s+name="%s"' % (t, name), values) for t in VALUES_TAGS[kind])
    return bool(glob.glob("%s/%s*/%s.*" % (RES, kind, name)))

public, ids = [], []
for kind in sorted(r_ids):
    for name, value in sorted(r_ids[kind].items(), key=lambda e: e[1]):
        if held(kind, name):
            public.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, value))
            if kind == "id":
                ids.append('    <item type="id" name="%s" />' % name)
missing = sorted(used_ids - set(r_ids.get("id", {})))
if missing:
    raise SystemExit("ids that R.java does not have: " + ", ".join(missing))
for name, rows in (("public.xml", public), ("ids.xml", ids)):
    with open(RES + "/values/" + name, "w", encoding="utf-8") as out:
        out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- written by tools/pin-ids.py -->\n"
                  "<resources>\n" + "".join(r + "\n" for r in rows) + "</resources>\n")
print("pinned %d resources, %d ids" % (len(public), len(ids)))
