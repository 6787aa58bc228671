/*
 * Replacement written for this program: stands in for the maker's class
 * eddydata.agendador.processos.contabil.xml.Contabilizacao of the scheduler host program: the
 * settings of the scheduled re-posting (órgãos, months or all months).
 */
package eddydata.agendador.processos.contabil.xml;

import java.util.ArrayList;
import java.util.List;

public class Contabilizacao {

    private List<String> orgaos = new ArrayList<>();
    private List<Integer> meses = new ArrayList<>();
    private boolean todosMeses;

    public List<String> getOrgaos() {
        return orgaos;
    }

    public List<Integer> getMeses() {
        return meses;
    }

    public boolean isTodosMeses() {
        return todosMeses;
    }

    public void setTodosMeses(boolean todosMeses) {
        this.todosMeses = todosMeses;
    }
}
