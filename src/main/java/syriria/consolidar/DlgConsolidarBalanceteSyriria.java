/*
 * Loads, for the month and kind chosen in the dialog, every órgão's isolated balancete that has
 * been stored for the current exercício, and turns each one back into a BalanceteSyriria with the
 * XStream instance it receives. Only the newest stored file of each órgão is kept. The current
 * órgão's balancete is placed first in the returned list, and the consolidation done by the parent
 * dialog relies on that order. If the current órgão has no stored file, the user is warned and
 * null is returned.
 */
package syriria.consolidar;

import com.thoughtworks.xstream.XStream;
import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import syriria.BalanceteSyriria;
import syriria.FrmBalancetesExportados;

/**
 * Consolidates the balancetes stored in the system (the isolated files of each órgão accepted by
 * the court, CONTABIL_TRIBUNAL_ARQUIVO) for the chosen month: the file of the current órgão
 * joined with the files of the other órgãos, written as a consolidated file.
 */
public class DlgConsolidarBalanceteSyriria extends DlgConsolidarBalancete {

    public DlgConsolidarBalanceteSyriria(Frame parent, Acesso acesso) {
        super(parent, acesso);
        setTitle("Consolidar arquivo do tribunal");
    }

    /**
     * The files come from the database, so the controls for picking a main file and a list of
     * files are hidden.
     */
    @Override
    protected void configurar() {
        lblPrincipal.setVisible(false);
        txtPrincipal.setVisible(false);
        btnPrincipal.setVisible(false);
        lblArquivos.setVisible(false);
        scrArquivos.setVisible(false);
        btnAdicionar.setVisible(false);
        btnRemover.setVisible(false);
    }

    @Override
    protected List<BalanceteSyriria> carregarBalancetes(XStream x) throws Exception {
        // Combo index 0 selects the contábil-account files; any other index selects the
        // conta-corrente files.
        String descricao = cmbTipo.getSelectedIndex() == 0 ? "SYRIRIA - CONTA CONTABIL ISOL" : "SYRIRIA - CONTA CORRENTE ISOL";
        List<BalanceteSyriria> bals = new ArrayList<BalanceteSyriria>();
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("select ID_ORGAO, COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO"
                + " where DESCRICAO = ? and ARMAZENADO = 'S' and ID_EXERCICIO = ? and MES_REFERENCIA = ? order by ID_ORGAO, HORARIO desc")) {
            ps.setString(1, descricao);
            ps.setInt(2, Global.exercicio);
            // Combo index 0 is January, so index 2 queries MES_REFERENCIA 3.
            ps.setInt(3, cmbMes.getSelectedIndex() + 1);
            ResultSet rs = ps.executeQuery();
            List<String> orgaos = new ArrayList<String>();
            while (rs.next()) {
                String orgao = rs.getString(1);
                // Rows come ordered by órgão and newest HORARIO first, so the first row of each
                // órgão is its latest file and older ones are skipped here.
                if (orgaos.contains(orgao)) {
                    continue;
                }
                // A COMPACTADO of "S" means the document must be decompressed before the XML is
                // read.
                byte[] doc = "S".equals(rs.getString(2)) ? FrmBalancetesExportados.descompactar(rs.getBytes(3)) : rs.getBytes(3);
                BalanceteSyriria b = (BalanceteSyriria) x.fromXML(new String(doc));
                // Putting the current órgão at index 0 in both lists keeps them aligned and lets
                // the check below look only at index 0.
                if (orgao.equals(Global.Orgao.id)) {
                    bals.add(0, b);
                    orgaos.add(0, orgao);
                } else {
                    bals.add(b);
                    orgaos.add(orgao);
                }
            }
            if (orgaos.isEmpty() || !orgaos.get(0).equals(Global.Orgao.id)) {
                Util.mensagemAlerta("O balancete do órgão atual não está armazenado no sistema para o mês!");
                return null;
            }
        }
        return bals;
    }
}
