#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every AAR in AARS_DIR.
# Usage: build-res.sh AARS_DIR TARGET_DIR
#  - unzips each AAR, and its classes.jar (+ libs/*.jar) into TARGET/classes (so javac and surefire see them)
#  - patches AAR res for aapt v1, then runs Debian aapt over src/main/res + every AAR res:
#    R.java for the app and every library package -> TARGET/generated-sources/r, resources apk -> TARGET/resources.ap_
set -euo pipefail
aars=$1; target=$2
cd "$(dirname "$0")"
gen=$target/generated-sources/r
rm -rf "$gen" "$aars"/*/; mkdir -p "$gen" "$target/classes"
res=(); pkgs=()
for aar in "$aars"/*.aar; do
  d=${aar%.aar}/; unzip -qo "$aar" -d "$d"; rm "$aar"   # rm: a version change can't leave a stale AAR behind
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$target/classes"; fi
  done
  [ -d "$d"res ] || continue
  rm -rf "$d"res/*-v3[0-9]*        # API 30+ folders reference attrs/colors unknown to the API-29 framework-res
  # aapt v1 lacks aapt2 syntax: <id name=../> shorthand, "30%" dimens, re-declaring android: attrs with a format
  find "$d"res -path '*/values*/*.xml' -exec perl -pi -e 's/<id\b/<item type="id"/g; s{</id>}{</item>}g;
    s{<dimen name="([^"]*)">([-0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)/$1$2/g; s/(<attr\b[^>]*name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
  # ... and forward references: @id/x used before its @+id/x in the same layout
  find "$d"res -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  res+=(-S "$d"res)
  pkgs+=("$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)")
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$target/resources.ap_"
