#!/bin/bash
# Unpacks the AARs that copy-dependencies put in target/aar (classes into target/classes, res and manifest
# beside them) and runs aapt over the app's and the AARs' resources to make the R classes and target/resources.ap_.
set -e
cd "$(dirname "$0")"
out=target/aar-unpacked
mkdir -p target/classes target/generated-sources/r "$out"
res_args=()
packages=
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "$out/$name" && mkdir -p "$out/$name"
    unzip -q -o "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$out/$name" 2>/dev/null || true
    [ -f "$out/$name/classes.jar" ] && unzip -q -o "$out/$name/classes.jar" -d target/classes
    [ -d "$out/$name/res" ] && res_args+=(-S "$out/$name/res")
    packages="${packages:+$packages:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -J target/generated-sources/r -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
