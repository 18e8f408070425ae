#!/usr/bin/env bash
# Android steps of the Maven build (run by exec-maven-plugin at generate-sources):
# copies the sources the build takes, unzips the AARs (jetifying those built on the old support library) into
# target/classes, runs Debian's aapt for the R classes and the resource apk, and tells Robolectric where they are.
# Arguments: target dir, local Maven repository, manifest package, framework-res.apk, excluded sources.
set -euo pipefail
T=$1 REPO=$2 PKG=$3 FW=$4 EXCLUDED=${5:-}
ROOT=$(cd "$(dirname "$0")/.." && pwd)

# Sources: src/main/java less the excluded files and folders
rm -rf "$T/src-main" && mkdir -p "$T" && cp -a "$ROOT/src/main/java" "$T/src-main"
for p in $EXCLUDED; do
    [ -e "$T/src-main/$p" ] || { echo "android.sh: excluded source $p not found" >&2; exit 1; }
    rm -rf "${T:?}/src-main/$p"
done

# AARs
J=$REPO/com/android/tools/build/jetifier
JETIFIER_CP=$J/jetifier-processor/1.0.0-beta10/jetifier-processor-1.0.0-beta10.jar:$J/jetifier-core/1.0.0-beta10/jetifier-core-1.0.0-beta10.jar
for jar in org/ow2/asm/asm/8.0.1/asm-8.0.1 org/ow2/asm/asm-util/8.0.1/asm-util-8.0.1 \
        org/ow2/asm/asm-commons/8.0.1/asm-commons-8.0.1 org/ow2/asm/asm-tree/8.0.1/asm-tree-8.0.1 \
        org/ow2/asm/asm-analysis/8.0.1/asm-analysis-8.0.1 org/jdom/jdom2/2.0.6/jdom2-2.0.6 \
        org/jetbrains/kotlin/kotlin-stdlib/1.3.71/kotlin-stdlib-1.3.71 com/google/code/gson/gson/2.8.0/gson-2.8.0; do
    JETIFIER_CP=$JETIFIER_CP:$REPO/$jar.jar
done
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES_ARGS=() PACKAGES=com.ixverix.book
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar) d=$T/aar-x/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        # AndroidX itself keeps a few android.support names on purpose: only other libraries are jetified
        if [[ $name != androidx.* && $name != com.google.android.* ]] && [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -a -c 'android/support/')" != 0 ]; then
            echo "android.sh: jetifying $name"
            java -cp "$JETIFIER_CP" "$ROOT/build/Jetify.java" "$aar" "$T/aar-x/$name-jetified.aar"
            rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$T/aar-x/$name-jetified.aar" -d "$d"
            rm "$T/aar-x/$name-jetified.aar"
        fi
    fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    rm -f "$T/classes/META-INF/MANIFEST.MF"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES_ARGS+=(-S "$d/res")
        PACKAGES=$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
done

# R classes for the app, com.ixverix.book and every library with resources, and the resource apk
ASSETS=()
[ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -I "$FW" \
    -S "$ROOT/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
    -J "$T/generated-sources/r" --extra-packages "$PACKAGES" -F "$T/resources.ap_"

# Robolectric reads the app's manifest and binary resources through this class-path file
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
