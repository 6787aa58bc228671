/*
 * Reuses the 2021 export as it stands: the constructor passes the log area, the database access,
 * the output path, the parent component and the bimester range straight to the parent class, which
 * does all the work.
 */
package txt.siops;

import componente.Acesso;

import java.awt.Component;

import javax.swing.JTextArea;

/**
 * SIOPS revenue forecast export of the exercises before 2021: the same file as its 2021 sibling
 * (same queries, lines and unclassified-revenue list); FrmExportarSiops only treats its result
 * differently (the file is kept unless the user asks for the list of unclassified revenues).
 */
public class ExportarPrevisaoReceitaOrcamentaria extends ExportarPrevisaoReceitaOrcamentaria2021 {

    public ExportarPrevisaoReceitaOrcamentaria(JTextArea txtLog, Acesso acesso, String caminho, Component parent, int bim1, int bim2) {
        super(txtLog, acesso, caminho, parent, bim1, bim2);
    }
}
