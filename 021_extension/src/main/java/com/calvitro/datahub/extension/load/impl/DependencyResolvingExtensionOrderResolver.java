package com.calvitro.datahub.extension.load.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.calvitro.datahub.dto.extension.Dependencies;
import com.calvitro.datahub.dto.extension.Extension;
import com.calvitro.datahub.extension.load.ExtensionOrderResolver;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for ordering dependencies
 */
public class DependencyResolvingExtensionOrderResolver implements ExtensionOrderResolver
{
    @Override
    public Set<Extension> orderExtensions(final List<Extension> extensions)
    {
        // A null or empty list fails here with IllegalArgumentException before any resolving
        // starts.
        Preconditions.checkArgument(extensions != null && !extensions.isEmpty());
        // A new resolver per call because it keeps its working lists in fields.
        return new ExtensionDependencyResolver().resolveDependencies(extensions);
    }

    /**
     * Steps through a list of extensions and determines load order based on dependencies.
     */
    private static class ExtensionDependencyResolver
    {
        private static final Logger logger = LoggerFactory.getLogger(DependencyResolvingExtensionOrderResolver.class.getName());
        private List<Extension> unResolvedExtensionList;
        private Set<Extension> resolvedExtensionSet;


        /**
         * Assumptions: each extension has been validated
         *
         * @param extensionsToLoad the list of Extensions that need to be loaded.
         * @return the resolved set of Extensions in order that they should be loaded
         */
        Set<Extension> resolveDependencies(final List<Extension> extensionsToLoad)
        {
            // This is the caller's own list, and resolved extensions are removed from it, so it
            // must support remove(). Afterwards it holds only what could not be resolved.
            unResolvedExtensionList = extensionsToLoad;

            // Ignoring any extensions that are circularly dependent or otherwise does not have its dependencies available
            resolvedExtensionSet = new LinkedHashSet<>(unResolvedExtensionList.size());

            // Errors are reported only after resolving stops, so that they cover just what was
            // left over.
            process();
            reportErrors();

            // resolvedExtensionSet doesn't have the invalid extensions which weren't added to the Set.
            return resolvedExtensionSet;
        }


        private void reportErrors()
        {
            // A copy is iterated because reporting missing dependencies removes entries from the
            // unresolved list.
            List<Extension> workingExtensions = Lists.newArrayList(unResolvedExtensionList);

            // Make sure there are no extensions that have a dependency on an extension that was left out of the unresolved
            // extension list. Repeated until nothing more is removed, so dependents listed earlier are reached too.
            int lastExtensionListSize;
            do
            {
                lastExtensionListSize = unResolvedExtensionList.size();
                processMissingExtensions(workingExtensions);
                workingExtensions = Lists.newArrayList(unResolvedExtensionList);
            }
            while (lastExtensionListSize != unResolvedExtensionList.size());

            // Copied again after the removals, so an extension already reported for a missing
            // dependency is not also reported as circular.
            workingExtensions = Lists.newArrayList(unResolvedExtensionList);

            // Make sure there are no extensions that depend on each other resulting in a circular dependency.
            processCircularDependencies(workingExtensions);
        }


        private void processCircularDependencies(final List<Extension> workingExtensions)
        {
            for (final Extension extension : workingExtensions)
            {
                // Every extension still here has a non-null dependencies object, since those
                // without one always resolve on the first pass.
                for (final Dependencies.Dependency dependency : extension.getDependencies().getDependencyList())
                {
                    logger.error("Extension " + extension.getName() + " has a circular dependency on extension " + dependency.getExtension());
                }
            }
        }


        private void processMissingExtensions(final List<Extension> workingExtensions)
        {
            for (final Extension extension : workingExtensions)
            {
                reportMissingExtensions(extension);
            }
        }


        private void reportMissingExtensions(final Extension extension)
        {
            for (final Dependencies.Dependency dependency : extension.getDependencies().getDependencyList())
            {
                // Log error report it and remove it from the unresolved list.
                if (!isInResolvedExtensions(dependency.getExtension()) && !isInUnResolvedExtensions(dependency.getExtension()))
                {
                    logger.error("Extension " + extension.getName() + " has a dependency on extension " + dependency.getExtension() + " that has not been loaded.");
                    // Removing mid-loop cascades: a later extension that depends on this one no
                    // longer finds it unresolved and is reported as missing too. A second missing
                    // dependency makes remove() return false.
                    unResolvedExtensionList.remove(extension);
                }
            }
        }


        private void process()
        {
            // Keep processing this loop until the size remains the same or both lists are empty. If the size hasn't changed
            // before getting to the next round, there are some extensions that cannot be added to the resolved extension list.
            int lastExtensionListSize;
            // Each pass only removes entries, so it stops after at most n+1 passes. For example,
            // with C->B->A listed as C, B, A, the passes resolve A, then B, then C, and a fourth
            // pass over the empty list ends the loop.
            do
            {
                lastExtensionListSize = unResolvedExtensionList.size();

                // Need to create a new list to avoid ConcurrentModificationException
                final List<Extension> workingExtensions = Lists.newArrayList(unResolvedExtensionList);

                processWorkingSet(workingExtensions);
            }
            while (lastExtensionListSize != unResolvedExtensionList.size());
        }


        private void processWorkingSet(final List<Extension> workingExtensions)
        {
            for (final Extension extension : workingExtensions)
            {
                // After the first call resolves an extension, the second call skips it as already
                // resolved. Extensions resolved earlier in a pass count for later ones in the same
                // pass.
                addIfNoDependencies(extension);
                addIfDependenciesAreLoaded(extension);
            }
        }


        private void addIfDependenciesAreLoaded(final Extension extension)
        {
            // Extension whose dependencies have all been resolved can be moved to the resolved set.
            if (!isInResolvedExtensions(extension.getName()) && extension.getDependencies() != null && extension.getDependencies().isNotEmpty())
            {
                boolean allDependenciesLoaded = true;
                for (final Dependencies.Dependency dependency : extension.getDependencies().getDependencyList())
                {
                    if (!isInResolvedExtensions(dependency.getExtension()))
                    {
                        allDependenciesLoaded = false;
                        break;
                    }
                }
                if (allDependenciesLoaded)
                {
                    updateExtensionLists(extension);
                }
            }
        }


        private void addIfNoDependencies(final Extension extension)
        {
            // Extension with no dependencies can just be moved to the resolved set.
            if (extension.getDependencies() == null || !extension.getDependencies().isNotEmpty())
            {
                updateExtensionLists(extension);
            }
        }


        private void updateExtensionLists(final Extension extension)
        {
            // Insertion order of the LinkedHashSet is the load order, and each extension enters
            // only after all its dependencies.
            resolvedExtensionSet.add(extension);
            unResolvedExtensionList.remove(extension);
        }


        private boolean isInResolvedExtensions(final String extensionName)
        {
            // Membership is tested with a probe Extension carrying only the name, so contains()
            // relies on Extension's equals and hashCode.
            final Extension extension = createExtension(extensionName);
            return resolvedExtensionSet.contains(extension);
        }


        private boolean isInUnResolvedExtensions(final String extensionName)
        {
            final Extension extension = createExtension(extensionName);
            return unResolvedExtensionList.contains(extension);
        }


        private Extension createExtension(final String extensionName)
        {
            final Extension extension = new Extension();
            extension.setName(extensionName);
            return extension;
        }
    }

}
