#!/bin/sh
# Unpacks the AARs that Maven resolved, puts their classes on the class paths, and makes R and the
# resource apk with Debian's aapt. Called by pom.xml in generate-sources:
#   sh scripts/aapt.sh <build folder> <framework-res.apk> <main AARs, ':'-separated> <test AARs, ':'-separated>
set -e
T="$1"
FRAMEWORK="$2"
MAIN_AARS="$3"
TEST_AARS="$4"
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r

# unpack <aar> <classes dir>: the AAR into target/aars/<name>, its jars into the classes dir.
unpack() {
  dir=$T/aars/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"
    mkdir -p "$dir/res"
    unzip -q -o "$1" -d "$dir"
    # aapt 1 can't read three aapt2-era forms; rewrite them in the unpacked copy.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    touch "$dir/.done"
  fi
  if [ ! -f "$2/.unpacked-$(basename "$1")" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    touch "$2/.unpacked-$(basename "$1")"
  fi
}

RES=""
PACKAGES="com.freshchat.consumer.sdk"
OLDIFS=$IFS
IFS=:
for aar in $MAIN_AARS; do
  IFS=$OLDIFS
  unpack "$aar" $T/classes
  dir=$T/aars/$(basename "$aar" .aar)
  RES="$RES -S $dir/res"
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    PACKAGES="$PACKAGES:$pkg"
  fi
  IFS=:
done
for aar in $TEST_AARS; do
  IFS=$OLDIFS
  unpack "$aar" $T/test-classes
  IFS=:
done
IFS=$OLDIFS
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"

# R is made in a scratch folder and copied over only where it changed, so that an unchanged R
# does not make javac recompile every class.
rm -rf $T/r-new && mkdir -p $T/r-new
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res $RES $ASSETS --extra-packages "$PACKAGES" \
  -J $T/r-new -F $T/resources.ap_
(cd $T/r-new && find . -name R.java) | while read -r f; do
  cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f" || { mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r-new/$f" "$T/generated-sources/r/$f"; }
done

# Robolectric finds the manifest and the resource apk through these keys.
mkdir -p $T/test-classes/com/android/tools
BASE=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$BASE/$T/resources.ap_
android_custom_package=com.zendevo.cloudipc
EOF
