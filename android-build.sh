#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into the class folders) and runs aapt once,
# which makes every R class and the resource apk that Robolectric loads.
set -euo pipefail
out="$1"
root="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/android"
res=(-S "$root/src/main/res")
pkgs=()
for kind in main test; do
    dest="$out/classes"; [ "$kind" = test ] && dest="$out/test-classes"
    for aar in "$out/aars/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$out/aar/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qqo "$jar" -d "$dest"
        done
        if [ "$kind" = main ] && [ -s "$dir/R.txt" ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -A "$root/src/main/assets" -J "$out/generated-sources/r" \
    --extra-packages "$extra" -F "$out/android/resources.ap_"
