#!/usr/bin/env bash
# The host's start, from the project's root after the build: the NeAT service stand-in on
# port 80, then the Navigator stand-in with the NeAT plug-in, on an optional network file.
java -cp target/classes rsat.NeATServer &
service=$!
trap 'kill $service' EXIT
java -Djava.system.class.loader=org.seltarix.SystemClassLoader --add-opens java.base/java.net=ALL-UNNAMED \
	-Djdk.net.hosts.file=stubs/hosts -cp "target/classes:target/host_libs/*" org.seltarix.AppFrame "$@"
