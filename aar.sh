#!/bin/bash
# Run by exec-maven-plugin (generate-sources) after dependency:copy-dependencies has put every
# AAR into target/aar. Puts each AAR's classes.jar (+ libs/*.jar) into target/classes, compiles
# app + AAR resources with aapt into target/resources.ap_ and writes R.java for the app and for
# every AAR package (read from each AAR's AndroidManifest.xml) into target/generated-sources/r.
set -euo pipefail
T=target S=src/main
rm -rf $T/aar-x $T/generated-sources/r && mkdir -p $T/aar-x $T/classes $T/generated-sources/r
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o -m1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M $S/AndroidManifest.xml -S $S/res "${res[@]}" -A $S/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
