/*
 * Opens the payroll fichas dialog for a fixed-cost file: fixed-cost lines subclass the payroll
 * lines, so the constructor passes owner, access and lines straight to the superclass.
 */
package contabil.gastofixo;

import componente.Acesso;

import contabil.folha.DlgFolhaTxtConsultarFichasDespesa;

import java.util.List;

/**
 * The fichas of despesa charged by a loaded fixed-cost file, with their balance, as for the
 * payroll file.
 */
public class DlgGastoTxtConsultarFichasDespesa extends DlgFolhaTxtConsultarFichasDespesa {

    public DlgGastoTxtConsultarFichasDespesa(DlgImportarGastoTxt owner, Acesso acesso, List<Despesa> despesas) {
        super(owner, acesso, despesas);
    }
}
