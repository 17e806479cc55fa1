#!/bin/bash
# Links the sources in the build into $1/src, unpacks the AARs (classes into $1/classes, the test monitor into
# $1/test-classes) and the page-indicator apklib, and runs Debian's aapt for R.java and $1/resources.ap_.
set -e
T="$1"; cd "$(dirname "$0")/.."
rm -rf "$T/src"; mkdir -p "$T/src" "$T/classes" "$T/test-classes" "$T/aar-x"
for root in src/main/java stubs/java; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -name '*.java' -o -name '*.kt') | sed 's|^\./||' | grep -vxF -f <(cat tools/outside.txt ${OUTSIDE:-} | grep -v '^#' | sed '/^$/d') \
    | while read -r f; do mkdir -p "$T/src/$(dirname "$f")"; ln -s "$PWD/$root/$f" "$T/src/$f"; done
done
RES=(); PKGS=()
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar-x/$n"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  out="$T/classes"; case "$n" in *.monitor-*|*espresso*) out="$T/test-classes";; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res") && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in "$T"/aar/*.apklib; do
  d="$T/aar-x/$(basename "$a" .apklib)"; [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  mkdir -p "$T/src/com/viewpagerindicator"
  cp "$d"/src/com/viewpagerindicator/{PageIndicator,CirclePageIndicator}.java "$T/src/com/viewpagerindicator/"
  RES+=(-S "$d/res"); PKGS+=(com.viewpagerindicator)
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/src" -F "$T/resources.ap_"
