#!/bin/sh
# Build step run by pom.xml (generate-sources): unpacks the AARs that dependency:copy put into
# target/aars, puts their classes on Maven's class paths (target/classes), and links the app's
# resources with theirs through Debian's aapt into R.java (target/gen) and target/resources.ap_,
# then writes the test_config.properties through which Robolectric finds them.
set -e
B=$(pwd)
T=$B/target
mkdir -p $T/aar $T/classes $T/gen $T/classes/com/android/tools
PKGS=""
RES=""
for a in $T/aars/*.aar; do
  n=$(basename $a .aar)
  d=$T/aar/$n
  if [ ! -f $d/AndroidManifest.xml ]; then
    mkdir -p $d
    (cd $d && unzip -qo $a)
    if [ -f $d/classes.jar ]; then (cd $T/classes && unzip -qo $d/classes.jar -x 'META-INF/*'); fi
    for j in $d/libs/*.jar; do
      if [ -f $j ]; then (cd $T/classes && unzip -qo $j -x 'META-INF/*'); fi
    done
    # This aapt does not know the <id name="x"/> tag.
    if [ -d $d/res ]; then
      find $d/res -path '*values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  PKGS="$PKGS:$p"
  if [ -d $d/res ]; then RES="$RES -S $d/res"; fi
done
aapt package -f -m -J $T/gen -M $B/src/main/AndroidManifest.xml -S $B/src/main/res $RES --auto-add-overlay \
  --extra-packages ${PKGS#:} -A $B/src/main/assets \
  --ignore-assets '!.svn:!.git:!.ds_store:!*.scc:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:<dir>sound' \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
# This aapt refuses non-ASCII asset names (sound/<company>.mp3): add that folder after, stored
# (for openFd) and flagged UTF-8 (as jar writes names).
jar --update --file $T/resources.ap_ --no-manifest --no-compress -C $B/src/main assets/sound
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.renrobex.station
EOF
