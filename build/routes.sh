#!/usr/bin/env bash
# Build step that Maven runs at process-classes (see pom.xml): ARouter's route tables.
# arouter-compiler (the annotation processor that makes ARouter$$Root$$app, its groups and the
# provider table) runs over the compiled @Route classes, and its sources are compiled beside them.
# $1: the compile classpath.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
gen=$t/generated-sources/routes
rm -rf "$gen" && mkdir -p "$gen"
classes=$(python3 - "$t/staged-src" <<'PY'
import os, re, sys
root = sys.argv[1]
for d, _, files in os.walk(root):
    for f in files:
        if not f.endswith(('.kt', '.java')):
            continue
        text = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
        if '@Route(' not in text:
            continue
        pkg = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        for m in re.finditer(r'@Route\(', text):
            c = re.compile(r'\b(?:class|object)\s+(\w+)').search(text, m.end())
            if c:
                print((pkg.group(1) + '.' if pkg else '') + c.group(1))
PY
)
[ -z "$classes" ] && exit 0
cp="$t/classes:$1"
# Jetify, as the Android build does: the support library's names in served jars are androidx's (and Material's) here.
# Rewrites the names in the constant pools of the given jars' classes and class files in place.
jetify() {
python3 - "$@" <<'PY'
import sys, zipfile
names = [(b'android/support/annotation/', b'androidx/annotation/'),
         (b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment'),
         (b'android/support/v4/app/ActivityCompat', b'androidx/core/app/ActivityCompat'),
         (b'android/support/v4/content/ContextCompat', b'androidx/core/content/ContextCompat'),
         (b'android/support/v4/view/ViewPager', b'androidx/viewpager/widget/ViewPager'),
         (b'android/support/v4/view/', b'androidx/core/view/'),
         (b'android/support/v4/widget/NestedScrollView', b'androidx/core/widget/NestedScrollView'),
         (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
         (b'android/support/design/widget/AppBarLayout', b'com/google/android/material/appbar/AppBarLayout'),
         (b'android/support/design/widget/CoordinatorLayout', b'androidx/coordinatorlayout/widget/CoordinatorLayout')]
names += [(o.replace(b'/', b'.'), n.replace(b'/', b'.')) for o, n in names]
sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
def fix(data):
    if data[:4] != b'\xca\xfe\xba\xbe':
        return data
    out, i, n, k = [data[:10]], 10, int.from_bytes(data[8:10], 'big'), 1
    while k < n:
        tag = data[i]
        if tag == 1:
            size = int.from_bytes(data[i + 1:i + 3], 'big')
            text = data[i + 3:i + 3 + size]
            for old, new in names:
                text = text.replace(old, new)
            out.append(b'\x01' + len(text).to_bytes(2, 'big') + text)
            i += 3 + size
        else:
            out.append(data[i:i + 1 + sizes[tag]])
            i += 1 + sizes[tag]
        k += 2 if tag in (5, 6) else 1
    return b''.join(out) + data[i:]
for path in sys.argv[1:]:
    if path.endswith('.jar'):
        with zipfile.ZipFile(path) as z:
            entries = [(i, z.read(i)) for i in z.infolist()]
        with zipfile.ZipFile(path, 'w') as z:
            for info, data in entries:
                z.writestr(info, fix(data))
    else:
        data = open(path, 'rb').read()
        open(path, 'wb').write(fix(data))
PY
}
# The processor checks for the support Fragment.
jetify "$t"/arouter-compiler/arouter-compiler-*.jar
javac -proc:only -implicit:none -nowarn -cp "$cp" -processorpath "$(ls "$t"/arouter-compiler/*.jar | tr '\n' ':')" \
  -processor com.alibaba.android.arouter.compiler.processor.RouteProcessor -AAROUTER_MODULE_NAME=app \
  -s "$gen" $(echo "$classes" | sort -u)
find "$gen" -name '*.java' > "$t/routes.list"
[ -s "$t/routes.list" ] && javac -nowarn -cp "$cp" -d "$t/classes" @"$t/routes.list"
# The tables' registration in LogisticsCenter (from the AAR's classes, so it is taken anew each build).
(cd "$t/classes" && unzip -q -o "$t"/aars/com.alibaba.arouter-api-*.aar classes.jar -d "$t/arouter-api" \
  && unzip -q -o "$t/arouter-api/classes.jar" com/alibaba/android/arouter/core/LogisticsCenter.class)
tables=$(cd "$gen" && find . -name 'ARouter$$Root$$*.java' -o -name 'ARouter$$Providers$$*.java' -o -name 'ARouter$$Interceptors$$*.java' \
  | sed -e 's#^\./##' -e 's#\.java$##' -e 's#/#.#g')
# arouter-api's own tables (its autowired and interceptor services), which the plugin finds in the AAR's jar.
tables="$tables com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi"
java -cp "$(ls "$t"/arouter-compiler/asm-*.jar)" "$base/build/RegisterRoutes.java" "$t/classes" $tables
# arouter-api's navigator checks for and starts through the support Fragment and ActivityCompat.
jetify "$t/classes/com/alibaba/android/arouter/launcher/_ARouter.class"
# SmartRefreshLayout (the watch pages' refresh layouts) tests for and scrolls the support library's views.
jetify $(find "$t/classes/com/scwang" -name '*.class')
