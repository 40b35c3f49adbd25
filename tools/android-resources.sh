#!/usr/bin/env bash
# Run by Maven in generate-sources, from the project's root. $1: the file that lists the resolved AARs
# (separated by ':'). Unzips their classes into target/classes, then has aapt make R (for the app and
# the libraries) and target/resources.apk, the resources Robolectric reads.
set -euo pipefail
mkdir -p target/aar target/classes target/generated-sources/r
IFS=: read -r -a aars < "$1" || true
libres=()
for i in "${!aars[@]}"; do
  dir=target/aar/$i
  unzip -qo "${aars[$i]}" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
  done
  if [ -d "$dir/res" ]; then libres+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${libres[@]}" -A src/main/assets \
  --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:com.facebook.shimmer \
  -J target/generated-sources/r -F target/resources.apk
