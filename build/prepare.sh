#!/usr/bin/env bash
# Build step that Maven runs at generate-sources (see pom.xml):
#  1. takes classes.jar and libs/*.jar out of each AAR into target/classes, and a copy of its res/ for aapt;
#  2. stages src/main/java into target/staged-src, less the files and folders in build/left-out.txt,
#     with stubs/ beside it, and writes the META-INF/services of its @AutoService classes;
#  3. runs Debian's aapt over the manifest, the app's res and the AARs' res: R classes for the app,
#     its other R packages and each library, the resource apk, and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

# 1. AARs
mkdir -p "$t/aar" "$t/classes"
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  # Done once per target/classes (its marker goes with it when target/classes is removed).
  [ -f "$t/classes/.aar/$name" ] && continue
  rm -rf "$dir" && mkdir -p "$dir/x" "$t/classes/.aar" && touch "$t/classes/.aar/$name"
  unzip -q -o "$aar" -d "$dir/x"
  for jar in "$dir"/x/classes.jar "$dir"/x/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
  done
  rm -f "$t/classes/module-info.class"
  # The support library's classes only (ARouter's ActivityCompat): its res clash with androidx's.
  if [ -d "$dir/x/res" ] && [ -n "$(ls -A "$dir/x/res")" ] && [[ $name != com.android.support.* ]]; then
    cp -r "$dir/x/res" "$dir/res"
    python3 "$base/build/fixres.py" "$dir/res"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/x/AndroidManifest.xml" | head -1 > "$dir/package"
  fi
  rm -rf "$dir/x"
done

# Parcelize's compiler plugin is published for the embeddable compiler only.
python3 "$base/build/unshade.py" "$t/kotlin-plugins/kotlin-parcelize-compiler.jar" "$t/kotlin-plugins/parcelize-unshaded.jar"

# 2. Staged sources
mkdir -p "$t/staged-src"
sed -e '/^#/d' -e '/^$/d' -e 's#^#/#' "$base/build/left-out.txt" > "$t/left-out.rsync"
rsync -a --delete --delete-excluded --exclude-from="$t/left-out.rsync" "$base/src/main/java/" "$t/staged-src/"
# stubs/: the replacements of outside code that no registry serves, compiled beside the app.
[ -d "$base/stubs" ] && rsync -a "$base/stubs/" "$t/staged-src/"

# ServiceLoader registrations of the staged @AutoService classes.
python3 "$base/build/services.py" "$t/staged-src" "$t/classes"

# 3. aapt
gen=$t/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
args=(-S "$base/src/main/res")
packages=com.transsion.xuanniao.account:com.transsion.tslrouter:com.transsion.widgetsliquid:com.transsion.widgetslib
packages=$packages:com.syretro.nebula.main.devicesmanager:com.cloud.tupdate:com.syretro.nebula.compose_base
for dir in "$t"/aar/*/; do
  [ -d "$dir/res" ] || continue
  args+=(-S "$dir/res")
  packages=$packages:$(cat "$dir/package")
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
  --extra-packages "$packages" -I "$framework" -J "$gen" -F "$t/app.ap_"
mkdir -p "$t/test-classes/com/android/tools"
echo "android_resource_apk=$t/app.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
