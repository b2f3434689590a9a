#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt) and runs aapt once:
# it writes the R classes (the app's, pl.wm.coreguide's and each library's that reads its own R)
# and the binary resource APK that Robolectric reads.
set -euo pipefail
BASE="$1"
TARGET="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = aar, $2 = unpack dir, $3 = classes dir
    local dir="$2/$(basename "$1" .aar)"
    mkdir -p "$dir" "$3"
    unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$3"
    fi
    if [ -d "$dir/libs" ]; then
        for jar in "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
        done
    fi
    rm -rf "$3/META-INF"
}

res_args=()
packages=(pl.wm.coreguide)
for aar in "$TARGET"/aar/main/*.aar; do
    unpack "$aar" "$TARGET/aar-unpacked/main" "$TARGET/classes"
    dir="$TARGET/aar-unpacked/main/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ] && [ -f "$dir/classes.jar" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        # Only libraries whose own classes read their R get one.
        if unzip -p "$dir/classes.jar" | grep -a -c "${pkg//.//}/R\\$" > /dev/null; then
            packages+=("$pkg")
        fi
    fi
done
for aar in "$TARGET"/aar/test/*.aar; do
    if [ ! -e "$TARGET/aar/main/$(basename "$aar")" ]; then
        unpack "$aar" "$TARGET/aar-unpacked/test" "$TARGET/aar-classes/test"
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
    -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_"
