#!/bin/sh
# Unpacks the AARs that Maven copied, puts their classes on the class path and links the app's
# resources with theirs: R for com.zs.pdf and each AAR package, and the resource APK for Robolectric.
set -e
cd "$(dirname "$0")"
out=target
mkdir -p $out/aar $out/classes $out/r $out/test-classes/com/android/tools
res="-S src/main/res"
pkgs=""
for aar in $out/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out/classes
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        res="$res -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        pkgs="$pkgs${pkgs:+:}$pkg"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $out/r -F $out/app.apk \
    --extra-packages "$pkgs"
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$out/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zs.pdf
PROPS
