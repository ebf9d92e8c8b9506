#!/usr/bin/env bash
# Build step run by Maven (antrun): unpacks the AAR dependencies so their classes reach
# the class path, makes R with Debian's aapt for the app and every AAR package, and writes
# the test_config.properties that Robolectric reads. Argument: Maven's target folder.
set -euo pipefail
target=$1
res=""
packages=""
unpack() { # folder of .aar files, classes destination
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'; fi
        if [ "$2" = "$target/classes" ]; then
            if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
}
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "${packages#:}" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=norrivan.com.bluerayws.com.norrivan
EOF
