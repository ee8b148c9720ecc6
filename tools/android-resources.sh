#!/usr/bin/env bash
# Build step: unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths
# and makes R and the resource table (target/resources.ap_) with Debian's aapt.
# Called by Maven: $1 the target folder, $2 framework-res.apk.
set -euo pipefail
target=$1 framework=$2
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=() packages=()
# $1: main or test; $2: the class folder that gets the AARs' classes
unpack() {
    local file dir
    for file in "$target/aar/$1"/*.aar; do
        dir=${file%.aar}
        rm -rf "$dir" && unzip -qo "$file" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
        [ "$1" = main ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        [ -f "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done
}
unpack main "$target/classes"
unpack test "$target/test-classes"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
