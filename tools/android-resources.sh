#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aar, puts their classes into
# <target>/classes, and links res/ of the app and of every AAR with Debian's aapt: R classes for the app
# and each library package into <target>/generated-sources/r, the resource package into <target>/resources.ap_.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$target/aar-unpacked" "$target/generated-sources/r" "$target/resources.ap_"
mkdir -p "$target/aar-unpacked" "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
	dir="$target/aar-unpacked/$(basename "$aar" .aar)"
	unzip -q -o "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
	[ -d "$dir/res" ] && res_args+=(-S "$dir/res")
	pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
	[ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
	-M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
	-I "$framework" --extra-packages "$extra" \
	-J "$target/generated-sources/r" -F "$target/resources.ap_" 2>&1 | grep -v "Invalid ID 0x00000000" || true
test -f "$target/resources.ap_"
