/*
 * Builds a report of ledger accounts for a set of organs in the current exercise, then shows it on
 * screen or prints it. For each account it gives the opening balance, cancellations, credits,
 * debits and a closing balance. A constructor stores the organ filter, an optional month limit and
 * a signature flag, and opens a progress dialog at once. exibirRelatorio calls getRelatorio, which
 * picks the accounts with a query chosen by Global.exercicio and runs three more aggregate lookups
 * per account through getAnterior, getCancelado and getInscricao. The resulting Tabela beans and
 * the header parameters fill the compiled report. setContasMarcadas and setEnviarTransp only take
 * effect if they are called before exibirRelatorio.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptAnexoXVI {

    /**
     * Database access used by every query in this class, for the header data as well as the
     * per-account figures.
     */
    private Acesso acesso;
    /**
     * Opened by the constructors and driven by getRelatorio, one step per account row;
     * exibirRelatorio disposes it at the end.
     */
    private DlgProgresso progress;
    /**
     * When true, exibirRelatorio also stores the filled report through
     * Funcao.inserirRelatorioTransp before showing or printing it.
     */
    private boolean enviarTransp;
    /**
     * Raw text placed inside "IN (...)" in every query, so it must already be a comma-separated
     * list of organ ids in SQL syntax; it is concatenated as is.
     */
    private String where;
    /**
     * Zero means all months of the exercise; a positive value limits movements to months 1 through
     * mes inclusive, e.g. mes = 6 adds "MES <= 6".
     */
    private int mes = 0;
    /**
     * True opens a JasperViewer window; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Read only in the query branch for exercises from 2018 on, where it swaps the account-code
     * filter for the DIVIDA_CONSOLIDADA flag.
     */
    private boolean contasMarcadas = false;
    /**
     * When true, the three signature names and their titles are read from EXERCICIO and passed to
     * the report.
     */
    private boolean assinaturas;

    /**
     * Leaves mes at 0, so every month of the exercise is counted. Building the object already
     * shows the progress dialog, so exibirRelatorio must follow for it to be disposed.
     */
    public RptAnexoXVI(Dialog dlg, Acesso a, Boolean visualizar, String where, Boolean assinaturas) {

        acesso = a;
        ver_tela = visualizar;
        this.where = where;
        this.assinaturas = assinaturas;

        progress = new DlgProgresso(dlg, 0, 0);

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces a repaint now, because the queries that follow run on the same thread and would
        // otherwise leave the dialog blank.
        progress.update(progress.getGraphics());

    }

    /**
     * Same as the other constructor, but stores a month limit that all movement queries apply.
     */
    public RptAnexoXVI(Dialog dlg, Acesso a, Boolean visualizar, String where, int mes, Boolean assinaturas) {

        acesso = a;
        ver_tela = visualizar;
        this.where = where;
        this.mes = mes;
        this.assinaturas = assinaturas;

        progress = new DlgProgresso(dlg, 0, 0);

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Runs the whole flow: it gathers the rows, reads the header data, fills the report,
     * optionally stores it, shows or prints it, and always disposes the progress dialog, even when
     * filling fails.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        // Runs first, because it drives the progress bar while it issues the per-account queries.
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Header data comes from the logged-in organ Global.Orgao.id, not from the selected organ
        // list.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        byte[] brasao_bytes = null;
        // Only the first row is read. If the query fails or returns nothing, the error is only
        // printed, the variables stay null and the report is still filled.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty icon is created when there is no crest image; the "logo" parameter is set only
        // when bytes were found.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Produces "user name - date" when the global flag is on, otherwise an empty string.
        String usuario_data = Global.exibirUsuarioDataRelatorio ? Global.Usuario.nome + " - " + Util.parseSqlToBrDate(new Date()) : "";

        //Busca os orgaos selecionados...
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN ("+ where +") order by 1";
        qry = acesso.newQuery(sql);

        String nome_orgao = "";
        try {
            while (qry.next()) {
                // Each selected organ adds one line of the form "masked id - name" ending with a
                // newline, in id order, so several organs stack in the header.
                nome_orgao += Util.mascarar("##.##.##", qry.getString(1));
                nome_orgao += " - " + qry.getString(2) + "\n";
            }
        }
        catch( Exception e ){
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        // Keys must match the parameter names declared in the compiled report; values left null
        // simply print as empty there.
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("nome_orgao", nome_orgao);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Only the first EXERCICIO row for the current exercise is read. This block sits outside
        // any try, so a failure here leaves exibirRelatorio before the report is filled.
        if (assinaturas) {

            sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            EddyDataSource.Query qry_as = acesso.newQuery(sql);

            qry_as.next();

            String assina1 = qry_as.getString("ASSINATURA1");
            String cargo_assina1 = qry_as.getString("CARGO_ASSINA1");
            String assina2 = qry_as.getString("ASSINATURA2");
            String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
            String assina3 = qry_as.getString("ASSINATURA3");
            String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

            parametros.put("assinatura1", assina1);
            parametros.put("cargo_assina1", cargo_assina1);
            parametros.put("assinatura2", assina2);
            parametros.put("cargo_assina2", cargo_assina2);
            parametros.put("assinatura3", assina3);
            parametros.put("cargo_assina3", cargo_assina3);

        } else {
            // The title parameters are not set in this branch, so the report receives only the
            // names, as null.
            parametros.put("assinatura1", null);
            parametros.put("assinatura2", null);
            parametros.put("assinatura3", null);
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {

            // Instrui o JR a usar um InputStream ao invés de um File
            InputStream input = this.getClass().getResourceAsStream("/rpt/bal_anexoXVI.jasper");

            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // Storage happens before display, so the report is recorded even if the user never
            // opens or prints it.
            if (isEnviarTransp()) {

                // The type id is looked up through Funcao by the report description, with 63
                // passed along unchanged.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Anexo XVI - Dívida fundada", 63);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);

            }

            if (ver_tela == true) {
                // With the second argument false, closing the viewer window does not end the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden first because printReport with false prints with no print
                // dialog and blocks until it is done.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any failure while filling, storing, viewing or printing ends up here, shows a
            // generic error box and prints the cause to the console.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();

    }

    /**
     * Returns one Tabela per account in ID_PLANO order, or a single "NADA CONSTA" row when no
     * account matches. Each account costs four more queries after the selection query.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        String where_mes = "";
        // The same month filter is built again inside getCancelado and getInscricao, so all
        // figures use the same cut-off.
        if (mes > 0) {
            where_mes = "\nand r.MES <= " + mes;
        }

        String sql = "select P.ID_PLANO, P.NOME, SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO)\n"
                + "from CONTABIL_RAZAO R\n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "where R.ID_EXERCICIO = " + Global.exercicio + " and R.ID_ORGAO in (" + where + ")"
                + where_mes
                + "\nand P.DIVIDA_CONSOLIDADA = 0\n"
                + "group by P.ID_PLANO, P.NOME\n"
                + "ORDER BY P.ID_PLANO";

        //Para o exercicio de 2013
        if (Global.exercicio == 2013) {
            // For 2013, accounts are chosen by the first nine digits of ID_PLANO against a fixed
            // list, so sub-accounts below those codes are included too.
            sql = "select P.ID_PLANO, P.NOME, SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO)\n"
                    + "from CONTABIL_RAZAO R\n"
                    + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "where R.ID_EXERCICIO = " + Global.exercicio + " and R.ID_ORGAO in (" + where + ")"
                    + where_mes
                    + "\nand substring(P.ID_PLANO from 1 for 9) in ('221110100', '221110201', '221110202', '221110203', '221110205', '221110206', '221210101', '221210102', '221210103', '221210104', '221310100', '221410201', '221419800', '221419900', '221420101', '221420201', '221429800', '221430101', '221430201', '221430300', '221439900', '221440000', '221450000',"
                    + "'222110101', '222110102', '222110199', '222110200', '222130101', '222130103', '222130199', '222130200', '222140101', '222140103', '222140199', '222140200', '222150101', '222150103', '222150199', '222150200', '222210100', '222210200', '222310100', '222310200', '222310300', '222330100', '222330200', '222330300',"
                    + "'222340100', '222340200', '222340300', '222350000', '222410100', '222510100', '222510200', '222530100', '222530200', '222540100', '222540200', '222550000', '222610100', '222610200', '222810000', '222830000', '222840000', '222850000', '222910000', '223110100', '223110200', '223110300', '223110301', '223110302',"
                    + "'223110303', '223110304', '223210100', '223210200', '224110100', '224110200', '224110300', '224110400', '224110500', '224110600', '224119900', '224120000', '224130100', '224130200', '224130300', '224130400', '224130500', '224130600', '224139900', '224140000', '224150000', '224210100', '224210200', '224210300',"
                    + "'224210400', '224219900', '224310100', '224310200', '224310300', '224310400', '224319900', '224320100', '224320200', '224320300', '224320400', '224329900', '227110100', '227110200', '227210101', '227210102', '227210103', '227210104', '227210105', '227210106', '227210107', '227210201', '227210202', '227210203',"
                    + "'227210204', '227210205', '227210206', '227210301', '227210302', '227210303', '227210304', '227210305', '227210306', '227210401', '227210402', '227210403', '227210404', '227210405', '227210598', '227210601', '227210701', '227210702', '227210703', '227210704', '227210798', '227310000', '227410000', '227610000',"
                    + "'227910000', '228110000', '228310100', '228210000', '228310200', '228410000', '228910101', '228910102', '228910103', '228910104', '228910201', '228910202', '228910300', '228910401', '228910402', '228910403', '228910404', '228910501', '228910502', '228919901', '228919902', '228919903', '228919904', '228919905',"
                    + "'228919906', '228920100')\n"
                    + "group by P.ID_PLANO, P.NOME\n"
                    + "ORDER BY P.ID_PLANO";

        } else if (Global.exercicio < 2018) {
            // Exercicios anteriores a 2018
            sql = "select P.ID_PLANO, P.NOME, SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO)\n"
                    + "from CONTABIL_RAZAO R\n"
                    + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "where R.ID_EXERCICIO = " + Global.exercicio + " and R.ID_ORGAO in (" + where + ")"
                    + where_mes
                    + "\nand (substring(P.ID_PLANO from 1 for 9) in ('221110100', '221110201', '221110205', '221110202', '221110201', '221110203', '221110202', '221110205', '221110203', '221110206', '221110204', '221110401', '221210101', '221210102', '221210103', '221210104', '221210302', '221310100', '221410101',  '221410100', '221410201', '221410100', '221410300', '221419800', '221419900', '221419900', '221410200', '221420101', '221429900', '221420201', '221420100', '221429800', '221429900', '221430101', '221430201', '221439900', '221430300', '221439900', '221439900', '221439900', '221440000', '221449900', '221450000', '1221459900', "
                    + "'222110101', '222110102', '222110199', '222110200 ', '222110298', '222130101', '222130103', '222130102', '222130199', '222130198', '222130200', '222130298', '222140101', '222140103', '222140102', '222140199', '222140198', '22140200', '222140298', '222150101', '222150103', '222150102', '222150199', '222150198', '222150200', '222150298', '222210100',"
                    + "'222210200', '222310100', '222310101', '222310200', '222310102', '222310300', '222310198', '222330100', '222330200', '222330300', '222340100', '222340200', '222340300', '222350000', '222410100', '222410101', '222510100', '222510101', '222510200', '222510301', '222530100', '222530200', '222540100', '222540200', '222550000', '222610100', '222610101', '222610200', '222610301', '222810000', '222810200', '222830000', '222840000', '222850000',"
                    + "'222910000', '222910100', '223110100', '223110101', '223110300', '223110301', '223110302', '223110303', '223110304', '223210100', '223210102', '223210200', '223210101', '224110100', '224119900', '224110200', '224119900', '224110300', '224110100', '224110400', '224119900', '224110500', '224119900', '224110600', '224110200', "
                    + "'224119900', '224120000', '224129900', '224130100', '224139900', '224130200', '224139900', '224130300', '224130100', '224130400', '224139900', '224130500', '224139900', '224130600', '224130200', '224139900', '224140000', '224150000', '224210100', '224219900', '224210200', '224219900', '224210300', '224210100', '224210400', '224219900', "
                    + "'224219900', '224310100', '224319900', '224310200', '224319900', '224310300', '224310100', '224310400', '224319900', '224319900', '224320100', '224329900', '224320200', '224329900', '224320300', '224320100',"
                    + "'224320400', '224329900', '224329900', '224329900', '227110100', '227110200', '227210101', '227210102', '227210103', '227210104', '227210105', '227210106', '227210107', '227210201', '227210202', '227210203', "
                    + "'227210204', '227210205', '227210206', '227210301', '227210302', '227210303', '227210304', '227210305', '227210306', '227210401', '227210402', '227210403', '227210404', '227210405', '227210598', '227210601', "
                    + "'227210701', '227210702', '227210703', '227210704', '227210798', '227310000', '227310101', '227410000', '227410100', '227610000', '227910000', '227919900', '228110000', '228310100', "
                    + "'228210000', '228310200', '228410000', '228910101', '228910102', '228910103', '228910104', '228910201', '228910202', '228910300', '228910401', '228910402', '228910403', '228910404', "
                    + "'228910501', '228910502', '228919901', '228919902', '228919903', '228919904', '228919905', '228919906', '228920100', '223110203', '223110402') "
                    + "or substring(P.ID_PLANO from 1 for 4) IN ('2211', '2212')) \n"
                    + "group by P.ID_PLANO, P.NOME\n"
                    + "ORDER BY P.ID_PLANO";

        } else {

            // From 2018 on, contasMarcadas decides between the DIVIDA_CONSOLIDADA flag and any
            // code starting with 22 except 229. In both cases codes starting with 21 are excluded.
            sql = "select P.ID_PLANO, P.NOME, SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO)\n"
                    + "from CONTABIL_RAZAO R\n"
                    + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "where R.ID_EXERCICIO = " + Global.exercicio + " and R.ID_ORGAO in (" + where + ")"
                    + where_mes
                    + (contasMarcadas ? "\nand P.DIVIDA_CONSOLIDADA = 0"
                    : "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2)  IN ('22')\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) NOT IN ('229')")
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) NOT IN ('21')\n"
                    + "group by P.ID_PLANO, P.NOME\n"
                    + "ORDER BY P.ID_PLANO";
        }
        System.out.println(sql);
        // Each element is an Object[] row: index 0 is ID_PLANO and index 1 is NOME.
        Vector qry = acesso.getVector(sql);

        // The maximum is the last index, so progress reaches it on the final row; with no rows it
        // becomes -1 and the loop never runs.
        progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++) {

            progress.setProgress(i);

            Object[] itm = (Object[]) qry.get(i);

            Tabela tab = new Tabela();

            // The code is formatted with the "###.##.##.##" mask and followed by the account name,
            // e.g. "221110100" plus its name.
            tab.setNome(Util.mascarar("###.##.##.##", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));

            // These three lookups always use the raw ID_PLANO, and each one applies the same organ
            // filter as the selection query.
            double vl_anterior = getAnterior(Util.extrairStr(itm[0]));
            double vl_cancelar = getCancelado(Util.extrairStr(itm[0]));
            double[] val = new double[2];
            val = getInscricao(Util.extrairStr(itm[0]));

            tab.setVal1(vl_anterior);
            tab.setVal2(vl_cancelar);

            double vl_inscricao = val[0];
            tab.setVal3(vl_inscricao);

            double vl_baixa = val[1];

            // When the year's debits are at least the cancellations and cancellations are
            // positive, debits are zeroed before the closing balance is computed. Example: opening
            // 1000, credits 200, debits 300, cancelled 300 gives 1000 + 200 - 300 = 900 instead of
            // 600. With cancelled 400 the debits stay, giving 1000 + 200 - 700 = 500.
            if (vl_baixa >= vl_cancelar && vl_cancelar > 0) {
                vl_baixa = 0;
            }

            tab.setVal4(vl_baixa);

            // Closing balance equals opening plus credits minus (debits plus cancellations), using
            // the debits after the adjustment above.
            tab.setVal5(vl_anterior + vl_inscricao - (vl_baixa + vl_cancelar));

            lista.add(tab);

        }

        // This keeps the report from being empty; every value in this row stays 0.
        if (qry.size() == 0) {
            Tabela tab = new Tabela();
            tab.setNome("NADA CONSTA");

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Opening balance is credits minus debits on the MES = 0 entries of the exact ID_PLANO, for
     * the selected organs. The month limit is not applied.
     */
    public double getAnterior(String id) {

        // For 2013 only, two codes are swapped for other codes before the lookup, so those rows
        // show figures taken from a different account.
        if (Global.exercicio == 2013) {
            if (id.equals("221430101")) {
                id = "221410101";
            } else if (id.equals("221430300")) {
                id = "221410300";
            }
        }

        //Pega o saldo de abertura da conta do razão
        String sql = "select SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO)\n"
                + "from CONTABIL_RAZAO R\n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "where R.MES = 0 and R.ID_EXERCICIO = " + Global.exercicio + " and R.ID_ORGAO in (" + where + ")\nand P.ID_PLANO = " + Util.quotarStr(id);

        System.out.println(sql);

        Vector qry = acesso.getMatrizPura(sql);
        // An aggregate SUM without GROUP BY always yields exactly one row, so index 0 exists even
        // when no entries match.
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Sums CONTABIL_VARIACAO.VALOR for the exact account. The month limit is applied to the month
     * of V.DATA, since this table is filtered by date rather than by the MES column.
     */
    public double getCancelado(String id) {

        String where_mes = "";
        if (mes > 0) {
            where_mes = "\nand extract(month from v.DATA) <= " + mes;
        }

        // The same 2013 code swap as in getAnterior, so opening and cancelled figures come from
        // the same account.
        if (Global.exercicio == 2013) {
            if (id.equals("221430101")) {
                id = "221410101";
            } else if (id.equals("221430300")) {
                id = "221410300";
            }
        }

        String sql = "SELECT SUM(V.VALOR) FROM CONTABIL_VARIACAO V \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = V.ID_REGPLANO\n"
                + "where V.ID_EXERCICIO = " + Global.exercicio + " AND V.ID_ORGAO in (" + where + ")" + where_mes + "\nand P.ID_PLANO = " + Util.quotarStr(id);

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Returns {credits, debits} from the MES > 0 entries, so the opening entries counted in
     * getAnterior are left out. Months go up to mes when it is set. No 2013 code swap is done
     * here.
     */
    public double[] getInscricao(String id) {

        double out[] = new double[2];

        String where_mes = "";
        if (mes > 0) {
            where_mes = "\nand r.MES <= " + mes;
        }

        String sql = "select SUM(R.VL_CREDITO)\n"
                + "from CONTABIL_RAZAO R\n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "where R.MES > 0 and R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO IN (" + where + ")" + where_mes + "\nand P.ID_PLANO = " + Util.quotarStr(id);
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        out[0] = Util.extrairDouble(lin[0]);

        // Second query with the same filters, for the debit side that getRelatorio uses as the
        // yearly debits.
        sql = "select SUM(R.VL_DEBITO)\n"
                + "from CONTABIL_RAZAO R\n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.MES > 0 and R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO IN (" + where + ")" + where_mes + "\nand P.ID_PLANO = " + Util.quotarStr(id);
        qry = acesso.getMatrizPura(sql);
        lin = (Object[]) qry.get(0);
        out[1] = Util.extrairDouble(lin[0]);

        return out;

    }

    /**
     * Row bean for JRBeanCollectionDataSource, which reads it through the getters. val1 is the
     * opening balance, val2 the cancellations, val3 the credits, val4 the adjusted debits and val5
     * the closing balance. As an inner class, each instance belongs to the RptAnexoXVI that
     * created it.
     */
    public class Tabela {

        /**
         * Masked account code plus name, or "NADA CONSTA" for the placeholder row.
         */
        private String nome;

        private double val1;

        private double val2;

        private double val3;

        private double val4;

        private double val5;

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getVal1() {
            return val1;
        }

        public void setVal1(double val1) {
            this.val1 = val1;
        }

        public double getVal2() {
            return val2;
        }

        public void setVal2(double val2) {
            this.val2 = val2;
        }

        public double getVal3() {
            return val3;
        }

        public void setVal3(double val3) {
            this.val3 = val3;
        }

        public double getVal4() {
            return val4;
        }

        public void setVal4(double val4) {
            this.val4 = val4;
        }

        public double getVal5() {
            return val5;
        }

        public void setVal5(double val5) {
            this.val5 = val5;
        }

    }

    public boolean isContasMarcadas() {
        return contasMarcadas;
    }

    /**
     * Only changes the account selection for exercises from 2018 on, and only if it is set before
     * exibirRelatorio.
     */
    public void setContasMarcadas(boolean contasMarcadas) {
        this.contasMarcadas = contasMarcadas;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be set before exibirRelatorio; it is read once, right after the report is filled.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
