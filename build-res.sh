#!/bin/bash
# Run by Maven (generate-sources): unpacks the AAR dependencies listed by maven-dependency-plugin,
# puts their classes on the class path and makes R.java and target/resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

main_aars=$(tr ':' '\n' < "$T/aars-main.txt")
test_aars=$(tr ':' '\n' < "$T/aars-test.txt")

unpack() { # aar, classes folder
    local rel=${1#*/repository/}
    local dir="$T/aars/${rel//\//_}"
    [ -d "$dir" ] || unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    echo "$dir"
}

res_args=(-S src/main/res -S stubs/res)
packages=com.special.ResideMenu
for aar in $main_aars; do
    dir=$(unpack "$aar" "$T/classes")
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
for aar in $test_aars; do
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" "$T/test-classes" > /dev/null
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$packages"
find "$T/generated-sources/r" -name Manifest.java -delete

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.solrebex.curious
EOF
