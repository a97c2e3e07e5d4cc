#!/usr/bin/env bash
# Unpacks the AARs that Maven copied and links all resources with Debian's aapt.
# Writes R.java for the app and each library package, the resource apk, and the
# test_config.properties that points Robolectric at the manifest and that apk.
# Usage: aapt.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aars/unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
declare -A seen
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    # The test folder holds the main AARs too.
    [ -n "${seen[$name]:-}" ] && continue
    seen[$name]=1
    if [ ! -d "$unpacked/$name" ]; then
        unzip -q -o "$aar" -d "$unpacked/$name"
        # AARs that only the tests use go on the test class path.
        classes=$target/classes
        [ -e "$target/aars/main/$name.aar" ] || classes=$target/test-classes
        if [ -f "$unpacked/$name/classes.jar" ]; then
            unzip -q -o "$unpacked/$name/classes.jar" -d "$classes"
        fi
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/$name/AndroidManifest.xml" | head -n 1)")
    # aapt 1 rejects savedstate's values (an <id> tag); its resources are not used here.
    if [ -d "$unpacked/$name/res" ] && [[ $name != savedstate-* ]]; then
        res_args+=(-S "$unpacked/$name/res")
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.sunfire.decibelmeter.soundmeter
PROPS
