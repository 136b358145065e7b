# Run by the pom: unpacks the AARs (g::v is g:g:v) and makes R.
set -e
A=target/aar C=target/classes
[ -d $A ] || for a in \
  activity::1.0.0 annotation::1.1.0:jar appcompat::1.2.0 appcompat:appcompat-resources:1.2.0 \
  arch.core:core-common:2.1.0:jar arch.core:core-runtime:2.0.0 cardview::1.0.0 collection::1.1.0:jar \
  coordinatorlayout::1.1.0 core::1.3.0 customview::1.0.0 fragment::1.1.0 lifecycle:lifecycle-common:2.1.0:jar \
  interpolator::1.0.0 loader::1.0.0 lifecycle:lifecycle-livedata-core:2.0.0 lifecycle:lifecycle-runtime:2.1.0 \
  lifecycle:lifecycle-viewmodel:2.1.0 savedstate::1.0.0 vectordrawable::1.1.0 viewpager::1.0.0 test:monitor:1.8.0 \
  com.google.android.material:material:1.2.1; do
  a=${a/::/:${a%%:*}:}
  [[ $a == com.* ]] || a=androidx.$a
  [[ $a == *:jar ]] || a=$a:aar
  mvn -q dependency:copy -Dartifact=$a -DoutputDirectory=$A
done
mkdir -p target/r $C/com/android/tools
for f in $A/*.jar; do unzip -qo $f -x 'META-INF/*' -d $C; done
for f in $A/*.aar; do
  d=${f%.aar}
  unzip -qo $f -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -x 'META-INF/*' -d $C
  [ ! -d $d/res ] || S="$S -S $d/res"
  P=$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J target/r -F target/app.ap_
javac -nowarn -d $C $(find target/r -name R.java)
echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/app.ap_" > $C/com/android/tools/test_config.properties
