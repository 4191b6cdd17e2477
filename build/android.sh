#!/bin/sh
# Unpacks the AARs that Maven copied (code into the class folders, resources beside) and compiles the
# Android resources with Debian's aapt into R classes and the resource package that Robolectric reads.
set -e
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/android
packages=com.android.person
resources=
for aar in $T/aars-all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -qo "$aar" -d "$dir"
    out=$T/test-classes
    [ -f "$T/aars-main/$name.aar" ] && out=$T/classes
    unzip -qo "$dir/classes.jar" -d "$out"
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[ ]*/>|<item type="id" name="\1"/>|g' {} +
        resources="$resources -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
assets=
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/android/resources.ap_ --auto-add-overlay \
    -S src/main/res $resources $assets --extra-packages $packages
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=com.callera.school.shop
PROPS
