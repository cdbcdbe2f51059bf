// Stand-in for the colony views a MineColonies client keeps (not the real manager): a plain in-memory
// set of colony views that the start fills from its commands, answering the API's questions from them.
package com.minecolonies.api.colony;

import com.google.common.collect.ImmutableList;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.colony.managers.interfaces.IStatisticsManager;
import com.minecolonies.api.colony.permissions.IPermissions;
import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.workorders.IWorkOrderView;
import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class InMemoryColonyManager implements IColonyManager {
    public static final InMemoryColonyManager INSTANCE = new InMemoryColonyManager();

    private final Map<Integer, View> views = new TreeMap<>();

    private InMemoryColonyManager() {
    }

    public void add(View view) {
        views.put(view.getID(), view);
    }

    public View view(int id) {
        View view = views.get(id);
        if (view == null) throw new IllegalArgumentException("no colony " + id);
        return view;
    }

    /**
     * The level is ignored and every view is searched, unlike MineColonies, which looks only among
     * the colonies of the given world.
     */
    @Override
    public IColony getIColonyByOwner(Level w, Player owner) {
        for (View view : views.values()) {
            if (view.getOwner().equals(owner.getUUID())) return view;
        }
        return null;
    }

    /**
     * Returns every view whatever the level, where MineColonies gives only the colony views of
     * that world.
     */
    @Override
    public List<IColonyView> getColonyViews(Level w) {
        return new ArrayList<>(views.values());
    }

    /** One colony as the client sees it, with its permissions and statistics. */
    public static final class View implements IColonyView, IPermissions, IStatisticsManager {
        private final int id;
        private final String name;
        private final String ownerName;
        private final Set<UUID> managers;
        private final Map<Integer, ICitizenDataView> citizens = new LinkedHashMap<>();
        private final Map<String, Building> buildings = new LinkedHashMap<>();
        private final List<IWorkOrderView> workOrders = new ArrayList<>();
        private final Map<String, Integer> statTotals = new TreeMap<>();
        private final Map<String, Map<Integer, Integer>> statsByDay = new HashMap<>();
        private IRequestManager requestManager;
        private int day;

        public View(int id, String name, String ownerName, Set<UUID> managers) {
            this.id = id;
            this.name = name;
            this.ownerName = ownerName;
            this.managers = managers;
        }

        public void addCitizen(String name, String job, VisibleCitizenStatus status, BlockPos home, BlockPos work) {
            citizens.put(citizens.size() + 1, new Citizen(name, job, status, home, work));
        }

        public void addWorkOrder(BlockPos claimedBy, String name) {
            workOrders.add(new WorkOrder(claimedBy, Component.literal(name)));
        }

        /** The first request is the first request data from the server, which brings the manager. */
        public void addRequest(String building, String text) {
            if (requestManager == null) requestManager = new IRequestManager() {};
            buildings.computeIfAbsent(building, Building::new).requests.add(() -> Component.literal(text));
        }

        public void setStat(String statId, int total, int today) {
            statTotals.put(statId, total);
            statsByDay.computeIfAbsent(statId, k -> new HashMap<>()).put(day, today);
        }

        public void setDay(int day) {
            this.day = day;
        }

        @Override public int getID() { return id; }
        @Override public String getName() { return name; }
        @Override public IPermissions getPermissions() { return this; }
        @Override public IStatisticsManager getStatisticsManager() { return this; }
        @Override public int getDay() { return day; }
        @Override public Map<Integer, ICitizenDataView> getCitizens() { return citizens; }
        @Override public List<IBuildingView> getBuildings() { return new ArrayList<>(buildings.values()); }
        @Override public Collection<IWorkOrderView> getWorkOrders() { return workOrders; }
        @Override public IRequestManager getRequestManager() { return requestManager; }

        @Override
        public Rank getRank(Player player) {
            return new Rank(getOwner().equals(player.getUUID()) || managers.contains(player.getUUID()));
        }

        @Override public String getOwnerName() { return ownerName; }
        /**
         * The owner UUID is made from the owner name through Player.createPlayerUUID on each call,
         * where MineColonies permissions keep the stored UUID itself.
         */
        @Override public UUID getOwner() { return Player.createPlayerUUID(ownerName); }

        @Override
        public int getStatTotal(String statId) {
            return statTotals.getOrDefault(statId, 0);
        }

        @Override
        public int getStatsInPeriod(String statId, int dayStart, int dayEnd) {
            int sum = 0;
            for (Map.Entry<Integer, Integer> count : statsByDay.getOrDefault(statId, Map.of()).entrySet()) {
                if (count.getKey() >= dayStart && count.getKey() <= dayEnd) sum += count.getValue();
            }
            return sum;
        }

        @Override
        public Set<String> getStatTypes() {
            return statTotals.keySet();
        }

        private final class Building implements IBuildingView {
            private final String displayName;
            private final List<IRequest<?>> requests = new ArrayList<>();

            private Building(String displayName) {
                this.displayName = displayName;
            }

            @Override
            public String getBuildingDisplayName() {
                return displayName;
            }

            @Override
            public ImmutableList<IRequest<?>> getOpenRequestsOfBuilding() {
                if (requestManager == null) throw new IllegalStateException("no request data from the server yet");
                return ImmutableList.copyOf(requests);
            }
        }
    }

    private record Citizen(String name, String job, VisibleCitizenStatus status, BlockPos home, BlockPos work)
            implements ICitizenDataView {
        @Override public String getName() { return name; }
        @Override public String getJob() { return job; }
        @Override public BlockPos getHomeBuilding() { return home; }
        @Override public BlockPos getWorkBuilding() { return work; }
        @Override public VisibleCitizenStatus getVisibleStatus() { return status; }

        @Override
        public MutableComponent getJobComponent() {
            return Component.translatable(job.isEmpty() ? "com.minecolonies.coremod.gui.townhall.citizens.unemployed" : job);
        }
    }

    private record WorkOrder(BlockPos claimedBy, Component displayName) implements IWorkOrderView {
        @Override public BlockPos getClaimedBy() { return claimedBy; }
        @Override public Component getDisplayName() { return displayName; }
    }
}
