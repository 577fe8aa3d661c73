#!/usr/bin/env bash
# Unpacks every AAR that copy-dependencies put in <target>/aars: its classes (and libs/*.jar) into
# <target>/classes, so this module's jar carries them; its res folder into <target>/aar-res/<name>,
# and its manifest package into <target>/aar-packages, for aapt.
set -eu
t=$1
[ "$t/aar-packages" -nt "$(dirname "$0")/pom.xml" ] && exit 0   # done already for this pom
rm -rf "$t/aar-res" "$t/aar-tmp" "$t/aar-packages"; mkdir -p "$t/classes" "$t/aar-res" "$t/aar-tmp"
packages=()
for aar in "$t"/aars/*.aar; do
  n=$(basename "$aar" .aar); d="$t/aar-tmp/$n"
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  case "$n" in ucrop-*)   # uCrop 2.2.0 is built on the support library: moved onto androidx, as Jetifier did
    java -cp "$t/jarjar/*" org.pantsbuild.jarjar.Main process "$(dirname "$0")/jetifier.rules" "$d/classes.jar" "$d/androidx.jar"
    mv "$d/androidx.jar" "$d/classes.jar"; sed -i 's/android\.support\.v7\.widget\.Toolbar/androidx.appcompat.widget.Toolbar/' "$d"/res/layout/*.xml ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*' >/dev/null
  done
  case "$n" in support-*|appcompat-v7-*) continue ;; esac   # the support libraries lend their classes only
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$t/aar-res/$n"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$t/aar-tmp"
printf '%s\n' "${packages[@]}" > "$t/aar-packages"
