#!/bin/bash
# Unpacks the library aars onto the class paths and makes R.java and the resource package (resources.ap_)
# with Debian's aapt. Called by Maven in generate-sources with the build directory as its argument.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_dirs=()
packages=(com.fenrorex.travel3.common com.fenrorex.universal)

unpack() { # aar, classes folder
    local aar=$1 out=${1%.aar}
    if [ ! -f "$out.done" ]; then
        rm -rf "$out" && mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
        for jar in "$out/classes.jar" "$out"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        touch "$out.done"
    fi
}

while IFS= read -r aar; do
    unpack "$aar" "$target/classes"
    out=${aar%.aar}
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        res_dirs+=(-S "$out/res")
        packages+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done < <(find "$target/aars/main" -name '*.aar' 2>/dev/null | sort)

# Test-only aars (Robolectric's androidx.test ones) go onto the test class path.
while IFS= read -r aar; do
    [ -f "$target/aars/main/${aar#$target/aars/test/}" ] || unpack "$aar" "$target/test-classes"
done < <(find "$target/aars/test" -name '*.aar' 2>/dev/null | sort)

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" -S "$root/stubs/src/main/res" "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
