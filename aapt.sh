#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that it copied to target/aars, puts their classes into
# target/classes, links the app's resources with theirs through Debian's aapt (target/bonetpanel.ap_ and the
# libraries' R classes) and tells Robolectric where the linked resources and the manifest are.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes/com/android/tools target/generated-sources/r
res=() packages=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
done
# The checked-in R.java is the app's R: aapt writes the libraries' R classes only.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J target/generated-sources/r --custom-package androidx.appcompat \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/bonetpanel.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=ir.calleza.bonetpanel\n' \
    "$PWD/target/bonetpanel.ap_" "$PWD/src/main/AndroidManifest.xml" \
    > target/classes/com/android/tools/test_config.properties
