/*
 * Builds a per-supplier expense listing and fills a compiled JasperReports template with it,
 * either previewing it on screen or sending it to the printer. The constructor stores the filter
 * flags and shows a progress dialog. exibirRelatorio then calls getRelatorio, which picks one
 * listing query from the flags and, for every listed row, calls getEmpenhado to sum that row's
 * amount. Rows become Tabela beans that the template reads, while the organ header and the
 * exercise's signers go in as parameters. The same flags steer both the listing query and the sum
 * query, so they must not change between the two calls, and the dialog is disposed only at the end
 * of exibirRelatorio.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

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

/**
 * Each instance serves one report run, because the progress dialog it opens is disposed when
 * exibirRelatorio finishes.
 */
public class RptAnexoXXIIIF {

    /**
     * Every query goes through this: newQuery for cursor-style reads and getVector for single
     * aggregate results.
     */
    private Acesso acesso;
    /**
     * Shown in the constructor, advanced once per listed row in getRelatorio, and disposed at the
     * end of exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * True opens the filled report in a viewer; false prints it directly without showing a print
     * dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Start of the inclusive BETWEEN range used by every query; shown unchanged in the periodo
     * parameter together with data2.
     */
    private String data1;
    private String data2;
    /**
     * Highest-precedence mode: rows are listed by expense element, and it is checked before
     * porFornecedores and fornecedor.
     */
    private boolean elemento;
    /**
     * Switches every query from empenho rows and their dates to payment rows joined back to their
     * empenho, filtered by payment date.
     */
    private boolean pagto;
    /**
     * Lists individual empenhos with their number and date, ordered by supplier name, and selects
     * the supplier-specific template.
     */
    private boolean porFornecedores;
    /**
     * Supplier id to filter by, where the empty string means no filter; equals is called on it
     * whenever elemento is false, so it must not be null then.
     */
    private String fornecedor;
    /**
     * Spliced as raw SQL text right after the expense-type test in the empenho listing queries, so
     * it has to read as a continuation of the WHERE clause.
     */
    private String faseIV;

    /**
     * Runs no query itself; it only stores the filters and shows the dialog, which is painted at
     * once so it is visible while the synchronous work in exibirRelatorio holds this thread.
     */
    public RptAnexoXXIIIF(Dialog dlg, Acesso a, Boolean visualizar, String data1, String data2, boolean elemento,
            boolean pagto, String fornecedor, boolean porFornecedores, String faseIV) {
        acesso = a;
        ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.elemento = elemento;
        this.pagto = pagto;
        this.fornecedor = fornecedor;
        this.porFornecedores = porFornecedores;
        this.faseIV = faseIV;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Fills and shows or prints the report. The rows are built first, then the header and
     * signature parameters are read, then the template is chosen by porFornecedores. The progress
     * dialog is always disposed at the end, whether filling succeeded or not.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        // Building the rows is the slow part (one sum query per row), and it is the step the
        // progress dialog tracks.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // The organ header comes from the organ currently selected in Global, whose id is quoted
        // as a string literal.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If the organ row is missing or unreadable, the error is only printed, and the report
            // still fills with null municipio, orgao and estado.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // The image is only built and passed as logo when bytes came back, so otherwise the
        // template receives no logo parameter at all.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash, then today's date in the format
        // Util.parseSqlToBrDate produces.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // data1 and data2 are inserted as given, joined by " À ", so their format is the one the
        // caller passed in.
        parametros.put("periodo", data1 + " À " + data2);

        // The three signer names and titles of the current exercise become the assinaturaN and
        // cargo_assinaN template parameters.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, "
                + "ASSINATURA3, CARGO_ASSINA3 "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry_as = acesso.newQuery(sql);

        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        JasperPrint impressao = null;
        try {
            // The default template is opened first and replaced by the supplier template when
            // porFornecedores is set, matching the extra empenho and data fields the rows carry in
            // that mode.
            InputStream input = getClass().getResourceAsStream("/rpt/bal_anexoxxiiif.jasper");
            if (porFornecedores) {
                input = getClass().getResourceAsStream("/rpt/bal_anexoxxiiif_fornecedor.jasper");
            }
            // An exception while filling, viewing or printing only shows an error dialog and
            // prints the cause; control still reaches the dispose below.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false flag keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // In print mode the dialog is hidden before printing; in preview mode it stays up
                // until the dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Chooses one listing query by precedence: elemento, then porFornecedores, then a non-empty
     * fornecedor, and otherwise grouping by funding resource (ID_APLICACAO). In each case pagto
     * selects payment rows over empenho rows. Every DISTINCT row is one key, supplier and modality
     * combination (one empenho in supplier mode) and becomes one Tabela whose amounts come from a
     * separate getEmpenhado call.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        String sql = "";

        if (elemento) {
            if (!pagto) {
                // Column layout shared by the element and single-supplier queries: 1 ID_DESPESA, 2
                // its name, 3 ID_REGDESPESA, 4 ID_FORNECEDOR, 5 supplier name, then modality. The
                // row loop reads these by position, so column order must stay aligned across
                // branches.
                sql = "SELECT DISTINCT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, F.ID_FORNECEDOR, F.NOME, L.ID_MODALIDADE, L.NOME AS DESCRICAO\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                        + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                        + "AND E.TIPO_DESPESA = 'EMO' " + Util.extrairStr(faseIV) + "\n"
                        + "ORDER BY D.ID_DESPESA, F.ID_FORNECEDOR";
            } else {
                // The payment variant accepts both EMO and SEO empenhos and does not append
                // faseIV.
                sql = "SELECT DISTINCT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, F.ID_FORNECEDOR, F.NOME, L.ID_MODALIDADE, L.NOME AS DESCRICAO \n"
                        + "FROM CONTABIL_PAGAMENTO P\n"
                        + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                        + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                        + "AND E.TIPO_DESPESA in ('EMO', 'SEO') \n"
                        + "ORDER BY D.ID_DESPESA, F.ID_FORNECEDOR";
            }
        } else if (porFornecedores) {
            if (!pagto) {
                // In supplier mode the columns shift: 4 is ID_EMPENHO, 5 its DATA, 6 and 7 the
                // supplier id and name. The loop below overrides the default positions to match.
                sql = "SELECT DISTINCT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, E.ID_EMPENHO, E.DATA, F.ID_FORNECEDOR, F.NOME, L.ID_MODALIDADE, L.NOME AS DESCRICAO\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                        + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                        + "AND E.TIPO_DESPESA = 'EMO' " + Util.extrairStr(faseIV) + "\n"
                        + "ORDER BY F.NOME, E.DATA";
            } else {
                sql = "SELECT DISTINCT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, E.ID_EMPENHO, E.DATA, F.ID_FORNECEDOR, F.NOME, L.ID_MODALIDADE, L.NOME AS DESCRICAO\n"
                        + "FROM CONTABIL_PAGAMENTO P\n"
                        + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                        + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                        + "AND E.TIPO_DESPESA = 'EMO' \n"
                        + "ORDER BY F.NOME, E.DATA";
            }
        } else if (!fornecedor.equals("")) {
            if (!pagto) {
                // The supplier filter is quoted as a string literal; faseIV follows it directly on
                // the same line.
                sql = "SELECT DISTINCT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, F.ID_FORNECEDOR, F.NOME, L.ID_MODALIDADE, L.NOME AS DESCRICAO\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                        + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                        + "AND E.TIPO_DESPESA = 'EMO' \n"
                        + "AND F.ID_FORNECEDOR = " + Util.quotarStr(fornecedor) + Util.extrairStr(faseIV) + "\n"
                        + "ORDER BY D.ID_DESPESA, F.ID_FORNECEDOR";
            } else {
                sql = "SELECT DISTINCT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, F.ID_FORNECEDOR, F.NOME, L.ID_MODALIDADE, L.NOME AS DESCRICAO\n"
                        + "FROM CONTABIL_PAGAMENTO P\n"
                        + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                        + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                        + "AND E.TIPO_DESPESA in ('EMO', 'SEO') \n"
                        + "AND F.ID_FORNECEDOR = " + Util.quotarStr(fornecedor) + "\n"
                        + "ORDER BY D.ID_DESPESA, F.ID_FORNECEDOR";
            }
        } else if (!pagto) {
            // Default grouping: columns 1 to 3 are the resource id, its name and the ficha's
            // ID_APLICACAO, so getEmpenhado filters by fh.ID_APLICACAO in this mode.
            sql = "select distinct R.ID_RECURSO, R.NOME, fh.ID_APLICACAO, F.ID_FORNECEDOR, F.NOME, L.ID_MODALIDADE, L.NOME AS DESCRICAO\n"
                    + "from CONTABIL_EMPENHO E\n"
                    + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "inner join FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "inner join CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                    + "where E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "and E.TIPO_DESPESA = 'EMO' " + Util.extrairStr(faseIV) + "\n"
                    + "order by fh.ID_APLICACAO, F.ID_FORNECEDOR";
        } else {
            sql = "select distinct R.ID_RECURSO, R.NOME, fh.ID_APLICACAO, F.ID_FORNECEDOR, F.NOME, L.ID_MODALIDADE, L.NOME AS DESCRICAO\n"
                    + "from CONTABIL_PAGAMENTO P\n"
                    + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "inner join FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "inner join CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                    + "where P.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "and E.TIPO_DESPESA in ('EMO', 'SEO') \n"
                    + "order by fh.ID_APLICACAO, F.ID_FORNECEDOR";
        }
        // Every generated listing query is echoed to standard output.
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum is set to the row count before iterating, so the bar runs from 0 to rows
        // minus one.
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // Default supplier label from columns 4 and 5; in supplier mode it is replaced because
            // those columns hold the empenho number and date there.
            tab.setFornecedor(qry.getString(4) + " - " + qry.getString(5));
            if (porFornecedores) {
                tab.setFornecedor(qry.getString(6) + " - " + qry.getString(7));
                tab.setEmpenho(qry.getString(4));
                // The date is converted to display text here, so Tabela only ever holds strings
                // for it.
                tab.setData(Util.parseSqlToBrDate(qry.getDate(5)));
            }
            // The resource mask applies only when all three mode selectors are off; otherwise
            // column 1 is an element code, shown with an eight-position mask before 2013 and an
            // eleven-position one from 2013 on.
            if (!elemento && !porFornecedores && fornecedor.equals("")) {
                tab.setSubelemento(Util.mascarar("##.###.####", qry.getString(1)) + " " + qry.getString(2));
            } else {
                if(Global.exercicio < 2013) {
                    tab.setSubelemento(Util.mascarar("#.#.##.##.##", qry.getString(1)) + " " + qry.getString(2));
                } else {
                    tab.setSubelemento(Util.mascarar("#.#.##.##.##.###", qry.getString(1)) + " " + qry.getString(2));
                }
            }
            double val1 = 0;
            double val2 = 0;
            // Modalities 5 and 9 are summed into val2 and every other modality into val1, so
            // exactly one of the two is non-zero. For example, modality 9 with a sum of 300.0
            // gives val1 0, val2 300.0 and val3 300.0.
            int modalidade = qry.getInt("ID_MODALIDADE");
            if (modalidade != 5 && modalidade != 9) {
                // Column 3 is the element or aplicacao key, and column 4 is the supplier id, or
                // the empenho number in supplier mode, which getEmpenhado then matches against
                // E.ID_EMPENHO.
                val1 = getEmpenhado(qry.getString(3), qry.getString(4), modalidade);
            } else {
                val2 = getEmpenhado(qry.getString(3), qry.getString(4), modalidade);
            }
            tab.setVal1(val1);
            tab.setVal2(val2);
            // val3 is the row total and always equals whichever of val1 and val2 was filled.
            tab.setVal3(val1 + val2);
            // Label text is the modality id, a space, then its name from the left-joined
            // LICITACAO_MODALIDADE.
            tab.setModalidade(qry.getInt("ID_MODALIDADE") + " " + qry.getString("DESCRICAO"));
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Returns one summed amount for a listing row. The key filter follows the same mode rules as
     * getRelatorio, and the result is always restricted to the row's modality so the val1/val2
     * split does not mix modalities. In supplier mode the second argument is an empenho number,
     * not a supplier id.
     */
    public double getEmpenhado(String id_despesa, String id_fornecedor, int idModalidade) {
        // This modality filter is appended to every variant below, including the supplier-mode
        // replacements.
        String condicao = " and ID_MODALIDADE = " + idModalidade;
        String where_sql = "";
        String sql = "";

        // Resource mode filters on fh.ID_APLICACAO, while the element and supplier modes filter on
        // D.ID_REGDESPESA. This key value is used unquoted in the payment and element branches.
        if (!elemento && fornecedor.equals("")) {
            if (!pagto) {
                where_sql = "\nand fh.ID_APLICACAO = " + Util.quotarStr(id_despesa) + "\n"
                        + "and E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                where_sql = "\nand fh.ID_APLICACAO = " + id_despesa + "\n"
                        + "and P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            }
        } else {
            if (!pagto) {
                where_sql = "\nand D.ID_REGDESPESA = " + id_despesa + "\n"
                        + "and E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                where_sql = "\nand D.ID_REGDESPESA = " + id_despesa + "\n"
                        + "and P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            }
        }
        // Each EMO empenho counts its VALOR plus the VALOR of the latest matching EOA row (highest
        // id_regempenho with the same exercise, empenho, organ, ficha, numero and subelement), or
        // 0.0 when none exists. For example, VALOR 1000.0 with a latest EOA VALOR of 150.0 adds
        // 1150.0.
        if (!pagto) {
            sql = "SELECT SUM(E.VALOR + coalesce((select first 1 ea.valor from contabil_empenho ea where ea.tipo_despesa = 'EOA' and ea.id_exercicio = e.id_exercicio and ea.id_empenho = e.id_empenho\n"
                    + "and ea.id_orgao = e.id_orgao and ea.id_ficha = e.id_ficha and ea.numero = e.numero AND EA.ID_SUBELEMENTO = E.ID_SUBELEMENTO order by ea.id_regempenho desc), 0.0) )\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMO') \n"
                    + "AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND E.ID_FORNECEDOR = " + id_fornecedor + where_sql + condicao;
        } else {
            // The payment variant sums P.VALOR of payments in the date range whose empenho is EMO
            // or SEO for this supplier and key.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMO', 'SEO') \n"
                    + "AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND E.ID_FORNECEDOR = " + id_fornecedor + where_sql + condicao;
        }
        // Supplier mode discards the query built above and matches by empenho number with no key
        // filter. Its empenho variant also admits SEO rows, and its payment variant admits EOA and
        // SOA rows as well.
        if (porFornecedores) {
            if (!pagto) {
                sql = "SELECT SUM(E.VALOR + coalesce((select first 1 ea.valor from contabil_empenho ea where ea.tipo_despesa = 'EOA' and ea.id_exercicio = e.id_exercicio and ea.id_empenho = e.id_empenho\n"
                        + "and ea.id_orgao = e.id_orgao and ea.id_ficha = e.id_ficha and ea.numero = e.numero AND EA.ID_SUBELEMENTO = E.ID_SUBELEMENTO order by ea.id_regempenho desc), 0.0) )\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND E.TIPO_DESPESA IN ('EMO', 'SEO') \n"
                        + "AND E.ID_EMPENHO = " + id_fornecedor + "\n"
                        + "and E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + condicao;
            } else {
                sql = "SELECT SUM(P.VALOR)\n"
                        + "FROM CONTABIL_PAGAMENTO P\n"
                        + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                        + "AND E.ID_EMPENHO = " + id_fornecedor + "\n"
                        + "and P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + condicao;
            }
        }
        // An aggregate without GROUP BY always yields exactly one row, so get(0) exists even when
        // nothing matched; the single column is converted by Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }

    /**
     * Returns the modality text ("id name") of an empenho matching a key and supplier, or an
     * empenho number in supplier mode. It uses the same key rules as getEmpenhado, but condicao
     * stays empty, so no modality filter applies.
     */
    public String getModalidade(String id, String id_fornecedor) {
        String condicao = "";
        String where_sql = "";
        String sql = "";

        // Same key selection as in getEmpenhado: fh.ID_APLICACAO in resource mode, D.ID_REGDESPESA
        // otherwise.
        if (!elemento && fornecedor.equals("")) {
            if (!pagto) {
                where_sql = "\nand fh.ID_APLICACAO = " + Util.quotarStr(id) + "\n"
                        + "and E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                where_sql = "\nand fh.ID_APLICACAO = " + id + "\n"
                        + "and P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            }
        } else {
            if (!pagto) {
                where_sql = "\nand D.ID_REGDESPESA = " + id + "\n"
                        + "and E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            } else {
                where_sql = "\nand D.ID_REGDESPESA = " + id + "\n"
                        + "and P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
            }
        }
        if (!pagto) {
            // This empenho variant has no FIRST 1 limit, so several rows may come back; only the
            // first one is read below.
            sql = "SELECT L.ID_MODALIDADE||' '||L.NOME\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                    + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMO') \n"
                    + "AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND E.ID_FORNECEDOR = " + id_fornecedor + where_sql + condicao;
        } else {
            sql = "SELECT first 1 L.ID_MODALIDADE||' '||L.NOME\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                    + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                    + "AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND E.ID_FORNECEDOR = " + id_fornecedor + where_sql + condicao;
        }
        // Supplier mode again replaces the query and matches on E.ID_EMPENHO with the second
        // argument.
        if (porFornecedores) {
            if (!pagto) {
                sql = "SELECT first 1 L.ID_MODALIDADE||' '||L.NOME\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                        + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND E.TIPO_DESPESA IN ('EMO') \n"
                        + "AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                        + "AND E.ID_EMPENHO = " + id_fornecedor + condicao;
            } else {
                sql = "SELECT first 1 L.ID_MODALIDADE||' '||L.NOME\n"
                        + "FROM CONTABIL_PAGAMENTO P\n"
                        + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                        + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "left join LICITACAO_MODALIDADE L ON E.ID_MODALIDADE=L.ID_MODALIDADE\n"
                        + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                        + "AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                        + "AND E.ID_EMPENHO = " + id_fornecedor + condicao;
            }
        }
        // Reads the first column of the first row; since get(0) is called, the query must return
        // at least one row.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairStr(lin[0]);

    }

    /**
     * One report line. The template reads it through these bean getters, so property names must
     * match the template's field names. The amounts are set together so that val3 equals val1 plus
     * val2.
     */
    public class Tabela {

        private String fornecedor;
        private String subelemento;
        private String modalidade;
        /**
         * Only filled in supplier mode; otherwise it stays null, as does empenho.
         */
        private String data;
        private String empenho;
        /**
         * Sum for any modality other than 5 and 9.
         */
        private double val1;
        /**
         * Sum for modalities 5 and 9.
         */
        private double val2;
        /**
         * Sum of val1 and val2, set by getRelatorio.
         */
        private double val3;

        /**
         * @return the fornecedor
         */
        public String getFornecedor() {
            return fornecedor;
        }

        /**
         * @param fornecedor the fornecedor to set
         */
        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        /**
         * @return the subelemento
         */
        public String getSubelemento() {
            return subelemento;
        }

        /**
         * @param subelemento the subelemento to set
         */
        public void setSubelemento(String subelemento) {
            this.subelemento = subelemento;
        }

        /**
         * @return the val1
         */
        public double getVal1() {
            return val1;
        }

        /**
         * @param val1 the val1 to set
         */
        public void setVal1(double val1) {
            this.val1 = val1;
        }

        /**
         * @return the val2
         */
        public double getVal2() {
            return val2;
        }

        /**
         * @param val2 the val2 to set
         */
        public void setVal2(double val2) {
            this.val2 = val2;
        }

        /**
         * @return the val3
         */
        public double getVal3() {
            return val3;
        }

        /**
         * @param val3 the val3 to set
         */
        public void setVal3(double val3) {
            this.val3 = val3;
        }

        /**
         * @return the modalidade
         */
        public String getModalidade() {
            return modalidade;
        }

        /**
         * @param modalidade the modalidade to set
         */
        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

        /**
         * @return the data
         */
        public String getData() {
            return data;
        }

        /**
         * @param data the data to set
         */
        public void setData(String data) {
            this.data = data;
        }

        /**
         * @return the empenho
         */
        public String getEmpenho() {
            return empenho;
        }

        /**
         * @param empenho the empenho to set
         */
        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }
    }
}
