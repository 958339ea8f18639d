#!/usr/bin/env bash
# Generates R for the app and its libraries with aapt and packs the resources for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r src/main/assets
res=(-S src/main/res)
pkgs=(com.lorvirio.alarmmobile.android com.lorvirio.module.dsplayer com.alronex.graphicblender)
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aars/$n
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  if [[ $n == monitor* || $n == *test* ]]; then dest=$T/test-classes; else dest=$T/classes; fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
EOT
