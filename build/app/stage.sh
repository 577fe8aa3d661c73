#!/usr/bin/env bash
# Stages the sources the build takes and makes R with aapt.
#   stage.sh <repo root> <this module's build dir> <build/libs' build dir>
#            [<parts list file>]
# 1. Copies the files of src/main/java that build/parts names (one glob a line, relative to
#    src/main/java) and all of stubs/android into <build dir>/staged/java, the one root that
#    both compilers read.
# 2. Runs aapt over src/main/res and every AAR's res, writing R.java for the app's packages and
#    each AAR package, and the resource package (.ap_) that Robolectric loads through
#    com/android/tools/test_config.properties.
set -eu
root=$1; out=$2; libs=$3; parts=${4:-$root/build/parts}
staged=$out/staged/java
rm -rf "$staged"; mkdir -p "$staged"
cd "$root/src/main/java"
shopt -s globstar nullglob
while read -r pat; do
  case "$pat" in ''|'#'*) continue ;; esac
  for f in $pat; do [ -f "$f" ] && cp --parents "$f" "$staged/"; done
done < "$parts"
[ -d "$root/stubs/android" ] && cp -r "$root/stubs/android/." "$staged/"

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$out/robolectric/com/android/tools"
res=()
for d in "$libs"/aar-res/*/; do res+=(-S "$d"); done
[ -d "$root/src/main/res" ] && res=(-S "$root/src/main/res" "${res[@]}")
pkgs=$(tr '\n' ':' < "$libs/aar-packages")
pkgs=${pkgs}com.fentania.module.circle:com.fentania.module.common:com.fentania.module.inspiration:com.fentania.module.login:com.fentania.module.mine:com.fentania.module.main:com.fentania.module.message:androidx.appcompat.resources
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F "$out/app.ap_"
cat > "$out/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.fentania.module
PROPS
