/*
 * Builds an education spending report broken down by function, subfunction and expense code, then
 * shows or prints it with JasperReports. getRelatorio runs the caller's row query. For each row it
 * runs aggregate queries for credits, budget, commitments, liquidations and payments, and stores
 * the sums in Tabela beans. exibirRelatorio loads the agency header and coat of arms and fills the
 * compiled report with those beans. Every query shares the quoted date range, agency, opcao and
 * resource list set in the constructor. verificaVinculoEducacao sets the educacao flag while rows
 * are processed, and getRelatorio reads it only after its loop to decide whether to add a summary
 * line for education-linked resources of function 12.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import comum.cadastro.Despesa;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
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
 * Each instance serves one run: the constructor shows the progress dialog and exibirRelatorio
 * disposes it. The educacao flag is only ever set to true, so it carries over to any later call on
 * the same instance.
 */
public class RptSIOPESubElemento {

    /**
     * Database gateway; its getQuery, getVector and getMatrizPura methods run the SQL strings that
     * the methods below build by concatenation.
     */
    private Acesso acesso;   
    private DlgProgresso progress;    
    /**
     * Row query supplied by the caller. getRelatorio reads each row as function id at index 0,
     * subfunction at 1, a description at 2, and an expense code of at least 8 characters at 3.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    private String sql_tipo = "";
    private String sql_empe = "";
    /**
     * True shows the filled report in a viewer window; false sends it straight to the printer
     * without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * When true, a row is kept only if its divida value (the next-year budget from getOrcada) is
     * nonzero; subelement rows must also pass the positive-commitment test first.
     */
    private Boolean aberto;
    /**
     * Both dates are stored already wrapped by Util.quotarStr, so they can be pasted into BETWEEN
     * clauses; code that needs the year strips the quotes with replace before parsing.
     */
    private String data1;
    private String data2;
    private boolean comQuebra;
    /**
     * Only the value 3 changes behaviour: it drops the clause that excludes education-flagged
     * resources, so those amounts stay in the regular rows and the education check matches any
     * liquidation.
     */
    private int opcao;
    /**
     * Starts false in the constructor and is switched to true by the verificaVinculoEducacao
     * methods when a matching liquidation exists. getRelatorio reads it once, after the loop, to
     * decide on the summary line.
     */
    private boolean educacao;
    /**
     * Used only as the report's resources label, prefixed with "Recursos: ".
     */
    private String recursos;
    private String where;
    private String ord;
    /**
     * Pasted verbatim into FH.ID_APLICACAO IN (...), so it must already be a valid SQL list with
     * each id quoted as needed; an empty string turns that filter off. The query methods declare a
     * local with the same name for their date clause, which is why they read this one as
     * this.condicao.
     */
    private String condicao;

    /**
     * Stores the filters, fills missing dates with the bounds of Global.exercicio, and opens the
     * progress dialog straight away so it is visible while getRelatorio runs; dlg is used only as
     * the dialog's owner.
     */
    public RptSIOPESubElemento(java.awt.Dialog dlg, Acesso acesso,
            Boolean visualizar, String sql, String titulo, String subtitulo,Boolean aberto,String data1,String data2, boolean comQuebra, int opcao, String condicao, String recursos, String where, String ord) {
        this.acesso = acesso;               
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.aberto = aberto;
        this.comQuebra = comQuebra;
        this.opcao = opcao;
        this.educacao = false;
        this.where = where;
        this.ord = ord;
        this.recursos = recursos;
        this.condicao = condicao;
        
        // Data vazia (apenas a máscara) assume o início/fim do exercício
        if (data1.trim().equals("-  -")) {
            // The defaults are written month first (12/31 for the end date below), the SQL date
            // form that the queries compare against and that parseSqlToBrDate converts later.
            this.data1 = Util.quotarStr("01/01/" + Global.exercicio);
        } else {
            this.data1 = Util.quotarStr(data1);
        }
        
        if (data2.trim().equals("-  -")) {
            this.data2 = Util.quotarStr("12/31/" + Global.exercicio);
        } else {
            this.data2 = Util.quotarStr(data2);
        }
        
        // Created with a range of 0 to 0; getRelatorio sets the real maximum once the row count is
        // known.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");

        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog synchronously so the label shows before the long queries occupy the
        // calling thread.
        progress.update(progress.getGraphics());
        
        sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
        sql_empe = "'EMR'";
    }

    /**
     * Builds the rows first, then the header parameters, then fills
     * /rpt/educacaoSIOPE_subelemento.jasper from the classpath. A failure while reading the agency
     * only prints to the console and leaves those header values null. A failure while filling,
     * showing or printing shows an error dialog. Synchronized, so two threads cannot fill and
     * dispose the same instance's dialog at once.
     */
    public synchronized void exibirRelatorio() {
        // secretaria and setor are not assigned in this method, so those two report parameters are
        // passed as null.
        String cidade = null, secretaria = null, setor = null, estado = null, orgao = null;
        List lista = getRelatorio();        
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Reads the current agency's name, coat of arms, city and state in a single row, selected
        // by Global.Orgao.id quoted with Util.quotarStr.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // Only the first row is read. If there is none, the getters throw, the catch logs it,
            // and orgao, cidade, estado and brasao_bytes stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        // With no image bytes the icon stays empty and its getImage returns null, so the logo
        // parameter can be null and the report has to cope with that.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // Footer text: the user name, a dash, then today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // Keys must match the parameter names declared in the compiled report; cidade is read
        // above but not passed.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // The year is taken from data1: the quotes are removed, the SQL date string is converted
        // to Brazilian form, parsed to a Date and its year extracted. For data1 in year N,
        // exercicio is N and prox_ano below is N + 1, the same year getOrcada queries.
        parametros.put("exercicio", String.valueOf(Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) ));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);
        parametros.put("recursos", "Recursos: " + recursos);
        parametros.put("prox_ano", String.valueOf(Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'", "")))) + 1)  );
        

        JasperPrint impressao = null;
        try {
            // Loaded from the classpath root, so the compiled .jasper file must be packaged under
            // rpt.
            InputStream input = getClass().getResourceAsStream("/rpt/educacaoSIOPE_subelemento.jasper");

            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The viewer is opened with exitOnClose false, so closing it leaves the application
            // running; the progress dialog is disposed once the viewer appears.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden first because printReport with false sends the job to the
                // default printer without showing any dialog of its own.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
          
            // The message has no owner and is followed by the stack trace on the console; the
            // report is neither shown nor printed in this case.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after both the success path and the caught-error path, closing the dialog opened in
        // the constructor.
        progress.dispose();
    }

    /**
     * Returns Tabela beans in the order of the cmd rows, with the education summary line last when
     * it applies. Each row triggers seven database queries: credits, the budgets of this year and
     * next year, commitments, liquidations, payments and the education check. Run time therefore
     * grows linearly with the row count.
     */
    public List getRelatorio() {        
        List lista = new ArrayList();

        // Progress runs over row indices, so the maximum is size - 1; with an empty result it is
        // -1 and the loop below does not run.
        Vector qry = acesso.getVector(cmd);

        progress.setMaxProgress(qry.size() - 1);

        Object[] itm;
        String despesa = "", subelemento = "", funcao = "", subfuncao = "";
        double vl_empenhado, vl_liquidado, vl_pago, vl_dotacao, vl_divida;
        Tabela tab;
        vl_divida = 0.0;
        
        for (int i = 0; i < qry.size(); i++) {

            progress.setProgress(i);

            // Each row from getVector arrives as an Object array, indexed as described on the cmd
            // field.
            itm = (Object[]) qry.get(i);
            
            tab = new Tabela();
            
            // Both substrings need at least 8 characters, otherwise substring throws
            // StringIndexOutOfBoundsException, which is not caught here. For example, code
            // 33903900 gives subelemento 39 and becomes a subelement row, while 33903000 gives 00
            // and becomes an element row.
            despesa = Util.extrairStr(itm[3]).substring(0, 8);
            
            subelemento = Util.extrairStr(itm[3]).substring(6, 8);
            
            funcao = Util.extrairStr(itm[0]);
            
            subfuncao = Util.extrairStr(itm[1]);
            
            // The recurso column shows the function and subfunction joined by a dot, then a space
            // and the row description; for function 12 and subfunction 361 it starts with 12.361.
            tab.setRecurso(Util.extrairStr(itm[0]) + "." + itm[1] + " " + Util.extrairStr(itm[2]));
            
            // Characters 6 and 7 equal to 00 mark an element-level row; any other pair is treated
            // as a subelement.
            if (subelemento.equals("00")) {
                // Element rows are wrapped in bold markup for the report: the opening tag travels
                // inside the mask argument and the closing tag is appended after masking.
                tab.setDespesa(Util.mascarar("<b>" + Despesa.mascara, Util.extrairStr(itm[3])) + "</b>");               
                // Element totals match the ficha's own expense account (FH.ID_REGDESPESA) by code
                // prefix, so every account whose code starts with this one is included.
                vl_empenhado = getEmpenhado(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                vl_liquidado = getLiquidado(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                vl_pago = getPagamento(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                vl_dotacao = getMovimento(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                tab.setEmpenhado(vl_empenhado);
                tab.setLiquidado(vl_liquidado);
                // Called only for its effect on educacao; it does not change any value of this
                // row.
                verificaVinculoEducacao(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                tab.setPago(vl_pago);
                // The divida column receives the sum budgeted for the next exercicio, not a
                // separate debt figure.
                vl_divida = getOrcada(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                tab.setDivida(vl_divida);
                // Dotacao adds the credits dated within the period (getMovimento) to the amount
                // budgeted for data1's own year (getOrcada2).
                tab.setDotacao(vl_dotacao + getOrcada2(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1])));
                // Element rows carry zero in every deducao column, while subelement rows copy
                // their own values into them, so any total over the deducao columns counts
                // subelement amounts only.
                tab.setDeducao_dotacao(0.0);
                tab.setDeducao_emp(0.0);
                tab.setDeducao_liq(0.0);
                tab.setDeducao_pago(0.0);
                tab.setDeducao_divida(0.0);                
                // With aberto, only rows with a nonzero next-year budget are kept; otherwise every
                // element row is kept, even when all of its values are zero.
                if (aberto) {
                    if(vl_divida != 0.00) {
                        lista.add(tab); 
                    }
                }else {
                    lista.add(tab);
                }                
            } else {
                // Subelement rows use the same mask without bold markup.
                tab.setDespesa(Util.mascarar(Despesa.mascara, Util.extrairStr(itm[3])));                
                // These three sums use the subelement recorded on the commitment
                // (EM.ID_SUBELEMENTO) instead of the ficha's account. Dotacao, divida and the
                // education check still use the ficha-based queries.
                vl_empenhado = getEmpenhadoSubElemento(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                vl_liquidado = getLiquidadoSubElemento(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                vl_pago = getPagamentoSubElemento(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                vl_dotacao = getMovimento(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                tab.setEmpenhado(vl_empenhado);
                tab.setLiquidado(vl_liquidado);
                verificaVinculoEducacao(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                tab.setPago(vl_pago);
                vl_divida = getOrcada(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1]));
                tab.setDivida(vl_divida);
                tab.setDotacao(vl_dotacao + getOrcada2(Util.extrairStr(itm[3]), Util.extrairStr(itm[0]), Util.extrairStr(itm[1])));
                // The deducao columns repeat this row's own values; the element branch sets them
                // to zero.
                tab.setDeducao_dotacao(vl_dotacao);
                tab.setDeducao_emp(vl_empenhado);
                tab.setDeducao_liq(vl_liquidado);
                tab.setDeducao_pago(vl_pago);
                tab.setDeducao_divida(vl_divida);
                
                // A subelement row is dropped when its committed amount is not positive, whatever
                // its other values, before the aberto rule is applied.
                if (vl_empenhado > 0.00) {
                    if (aberto) {
                        if (vl_divida != 0.00) {
                            lista.add(tab);

                        }
                    }else {
                        lista.add(tab);
                    }
                }
            }            
        }

        // Linha extra com os valores vinculados ao salário-educação (função 12)
        if (educacao) {
            tab = new Tabela();
            // Blank despesa, so the summary line shows no expense code.
            tab.setDespesa("");
            tab.setRecurso("VINCULADAS A CONTRIBUIÇÃO SOCIAL - SALÁRIO EDUCAÇÃO");
            // All five sums for this line cover function 12 and resources flagged VINCULO_EDUCACAO
            // = 'S', across every subfunction and expense code, and none of them applies
            // this.condicao or opcao.
            vl_empenhado = getEmpenhadoVinculado("12");
            vl_liquidado = getLiquidadoVinculado("12");
            vl_pago = getPagamentoVinculado("12");
            vl_dotacao = getMovimentoVinculado("12");
            tab.setEmpenhado(vl_empenhado);
            tab.setLiquidado(vl_liquidado);
            tab.setPago(vl_pago);
            vl_divida = getOrcadaVinculado("12");
            tab.setDivida(vl_divida);
            tab.setDotacao(vl_dotacao + getOrcadaVinculado2("12"));
            
            // Same aberto rule as element rows: the line is kept only with a nonzero next-year
            // budget.
            if (aberto) {
                if(vl_divida != 0.00) {
                    lista.add(tab); 
                }
            }else {
                lista.add(tab);
            }
        }
            
        return lista;
    }       

    /**
     * Sums credit entries for fichas of types O, S, E and X, for the agency, function, subfunction
     * and expense-code prefix. The year range is taken from data1 and data2, and the exact date
     * range comes from the local condicao appended last. The field this.condicao supplies the
     * resource list.
     */
    public double getMovimento(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";             
        condicao = " AND CR.DATA BETWEEN " + data1 + " AND " + data2;
        
        // The inner joins to E, M, G and C require the ficha's expense account to have four
        // ancestor levels in CONTABIL_DESPESA, so accounts without them add nothing. fu is the
        // parent of sf, so id_funcao is matched against the subfunction's parent.
        String sql = "SELECT SUM(CR.VALOR) \n"
        + "FROM CONTABIL_CREDITO CR \n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
        + "AND CR.ID_EXERCICIO BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'","")))) + "\n"
        + "AND CR.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n"
        + "AND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);    
        
        // Both branches add the resource list when it is set. Only values other than 3 exclude
        // flagged resources, and they treat NULL as not flagged, because <> 'S' alone would also
        // drop rows whose flag is NULL.
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{        
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        }
        sql += condicao;
        // A SUM without GROUP BY always returns exactly one row, so get(0) exists even when
        // nothing matches; Util.extrairDouble turns that single value into the double returned.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }    
    
    /**
     * Builds the same credit query as getMovimento, with identical joins and filters, so it yields
     * the same sum for the same arguments.
     */
    public double getMovimentoSubElemento(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";             
        condicao = " AND CR.DATA BETWEEN " + data1 + " AND " + data2;
        
        String sql = "SELECT SUM(CR.VALOR) \n"
        + "FROM CONTABIL_CREDITO CR \n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
        + "AND CR.ID_EXERCICIO BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'","")))) + "\n"
        + "AND CR.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n"
        + "AND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);    
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        }
        sql += condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Credits for function id_funcao on resources flagged 'S' within the date range, over every
     * subfunction and expense account; no code, subfunction or this.condicao filter is applied.
     */
    public double getMovimentoVinculado(String id_funcao) {
        String condicao = "";             
        condicao = " AND CR.DATA BETWEEN " + data1 + " AND " + data2;
        
        String sql = "SELECT SUM(CR.VALOR) \n"
        + "FROM CONTABIL_CREDITO CR \n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
        + "AND CR.ID_EXERCICIO BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'","")))) + "\n"
        + "AND CR.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n"
        + "AND R.VINCULO_EDUCACAO = 'S'";           
          
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    // Valor orçado no exercício seguinte ao da data inicial
    public double getOrcada(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";        
        int prox_ano = Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + 1;   
        
        // There is no date clause: it sums VL_ORCADA of every matching ficha of exercicio N + 1,
        // where N is data1's year, under the same code-prefix, function, subfunction and resource
        // rules as the other queries.
        String sql = "SELECT SUM(fh.VL_ORCADA) \n"
        + "FROM CONTABIL_FICHA_DESPESA FH \n"        
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"                
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE fh.ID_EXERCICIO = " + (Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + 1) + "\n"
        + "AND fh.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao); 
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        }
        
        // The subfunction filter comes after the resource clauses; the order of the AND terms does
        // not change the result.
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);          
        
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Next-year budget for education-flagged resources of the function, across all subfunctions
     * and expense accounts; getRelatorio stores it as the summary line's divida.
     */
    public double getOrcadaVinculado(String id_funcao) {
        String condicao = "";        
        int prox_ano = Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + 1;  
        
        String sql = "SELECT SUM(fh.VL_ORCADA) \n"
        + "FROM CONTABIL_FICHA_DESPESA FH \n"        
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"                
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE fh.ID_EXERCICIO = " + (Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + 1) + "\n"
        + "AND fh.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n" 
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n"
        + "AND R.VINCULO_EDUCACAO = 'S'";               
        
        sql += condicao;
              
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    } 
    
    /**
     * Same as getOrcada but reads data1's own year (ID_EXERCICIO = N); getRelatorio adds it to the
     * period's credits to form dotacao.
     */
    public double getOrcada2(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";        
        int prox_ano = Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + 1;   
        
        String sql = "SELECT SUM(fh.VL_ORCADA) \n"
        + "FROM CONTABIL_FICHA_DESPESA FH \n"        
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"                
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE fh.ID_EXERCICIO = " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + "\n"
        + "AND fh.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao); 
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        }
        
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);          
        
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Matches the expense code exactly with = instead of by prefix, unlike the other budget
     * queries.
     */
    public double getOrcada2SubElemento(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";        
        int prox_ano = Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + 1;   
     
        String sql = "SELECT SUM(fh.VL_ORCADA) \n"
        + "FROM CONTABIL_FICHA_DESPESA FH \n"        
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"                
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE fh.ID_EXERCICIO = " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + "\n"
        + "AND fh.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND D.ID_DESPESA = " + Util.quotarStr(id_despesa) + "\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);         
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        }
        
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);          
        
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Current-year budget for education-flagged resources of the function; getRelatorio adds it to
     * getMovimentoVinculado to form the summary line's dotacao.
     */
    public double getOrcadaVinculado2(String id_funcao) {
        String condicao = "";        
        int prox_ano = Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + 1;  
        
        String sql = "SELECT SUM(fh.VL_ORCADA) \n"
        + "FROM CONTABIL_FICHA_DESPESA FH \n"        
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"                
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE fh.ID_EXERCICIO = " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + "\n"
        + "AND fh.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n" 
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n"
        + "AND R.VINCULO_EDUCACAO = 'S'";                 
        
        sql += condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Sums commitments of types EMO and EOA, filtered by commitment year range, exact date range,
     * agency, code prefix on the ficha's account, function, subfunction and the opcao resource
     * rules. SEO and SOA, which liquidations and payments include, are not counted here.
     */
    public double getEmpenhado(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";
        condicao = " AND EM.DATA BETWEEN " + data1 + " AND " + data2;
        
        String sql = "SELECT SUM(EM.VALOR) FROM CONTABIL_EMPENHO EM\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE EM.ID_EXERCICIO BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'",""))))+ "\n"
        + "AND EM.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA') AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        }
        
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);        
        
        sql += condicao;                
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Joins D to the subelement stored on the commitment, so a commitment counts under the
     * subelement chosen on it. Without the E, M, G and C joins, no ancestor levels are required.
     */
    public double getEmpenhadoSubElemento(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";
        condicao = " AND EM.DATA BETWEEN " + data1 + " AND " + data2;
        
        String sql = "SELECT SUM(EM.VALOR) FROM CONTABIL_EMPENHO EM\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE EM.ID_EXERCICIO BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'",""))))+ "\n"
        + "AND EM.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA') AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        }
        
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);        
        
        sql += condicao;                
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }    
    
    /**
     * Education-flagged commitments of the function within the period. It also requires the
     * resource code to start with 022 or 052, a condition the liquidated and paid counterparts do
     * not add.
     */
    public double getEmpenhadoVinculado(String id_funcao) {
        String condicao = "";
        condicao = " AND EM.DATA BETWEEN " + data1 + " AND " + data2;
        
        String sql = "SELECT SUM(EM.VALOR) FROM CONTABIL_EMPENHO EM\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE EM.ID_EXERCICIO BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'",""))))+ "\n"
        + "AND EM.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA')\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n"
        + "AND (FH.ID_APLICACAO LIKE '022%' OR FH.ID_APLICACAO LIKE '052%')\n"
        + "AND R.VINCULO_EDUCACAO = 'S'";
        
        sql += condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    // Marca o relatório para incluir a linha de recursos vinculados à educação
    private void verificaVinculoEducacao(String id_despesa, String id_funcao, String sub_funcao) {
        // Looks for any liquidation in the year range of data1 and data2 for this code prefix,
        // function and subfunction; there is no exact date clause. With opcao 3 the query has no
        // VINCULO_EDUCACAO condition, so any matching liquidation sets the flag; otherwise only
        // flagged resources do.
        String sql = "SELECT R.VINCULO_EDUCACAO\n"
        + "FROM CONTABIL_LIQUIDACAO L \n"
        + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE EXTRACT(YEAR FROM L.DATA) BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'",""))))  + "\n"
        + "AND EM.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO = 'S')";
        }
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        Vector qry = acesso.getMatrizPura(sql);
        // Any returned row counts, and the selected value is not inspected; with no rows the flag
        // keeps its current value rather than being cleared.
        if ( qry.size() > 0 ) {
            educacao = true;
        }
    }
    
    /**
     * Same test as verificaVinculoEducacao, but matching the subelement stored on the commitment
     * instead of the ficha's expense account.
     */
    private void verificaVinculoEducacaoSubElemento(String id_despesa, String id_funcao, String sub_funcao) {
        String sql = "SELECT R.VINCULO_EDUCACAO\n"
        + "FROM CONTABIL_LIQUIDACAO L \n"
        + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE EXTRACT(YEAR FROM L.DATA) BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'",""))))  + "\n"
        + "AND EM.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO = 'S')";
        }
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        Vector qry = acesso.getMatrizPura(sql);
        if ( qry.size() > 0 ) {
            educacao = true;
        }
    }

    /**
     * Sums liquidations of commitments of types EMO, EOA, SEO and SOA. The year test uses
     * EXTRACT(YEAR FROM L.DATA) and the date clause narrows to data1 through data2, so the period
     * follows the liquidation date, not the commitment date.
     */
    public double getLiquidado(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";
        condicao = " AND L.DATA BETWEEN " + data1 + " AND " + data2;
        
        String sql = "SELECT SUM(L.VALOR)\n"
        + "FROM CONTABIL_LIQUIDACAO L \n"
        + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE EXTRACT(YEAR FROM L.DATA) BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'",""))))  + "\n"
        + "AND EM.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);  
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        }
        
       sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
       sql += condicao;
       Vector qry = acesso.getMatrizPura(sql);
       Object[] lin = (Object[]) qry.get(0);
       return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Subelement variant: joins D through EM.ID_SUBELEMENTO instead of the ficha's account and
     * requires no ancestor chain.
     */
    public double getLiquidadoSubElemento(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";
        condicao = " AND L.DATA BETWEEN " + data1 + " AND " + data2;
        
        String sql = "SELECT SUM(L.VALOR)\n"
        + "FROM CONTABIL_LIQUIDACAO L \n"
        + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE EXTRACT(YEAR FROM L.DATA) BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'",""))))  + "\n"
        + "AND EM.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao);  
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        }
        
       sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
       sql += condicao;
       Vector qry = acesso.getMatrizPura(sql);
       Object[] lin = (Object[]) qry.get(0);
       return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Education-flagged liquidations of the function across all subfunctions and codes, used only
     * for the summary line.
     */
    public double getLiquidadoVinculado(String id_funcao) {
        String condicao = "";
        condicao = " AND L.DATA BETWEEN " + data1 + " AND " + data2;
        
        String sql = "SELECT SUM(L.VALOR)\n"
        + "FROM CONTABIL_LIQUIDACAO L \n"
        + "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE EXTRACT(YEAR FROM L.DATA) BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'",""))))  + "\n"
        + "AND EM.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao)  + "\n"
        + "AND R.VINCULO_EDUCACAO = 'S'";
        
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
       
    /**
     * Sums payments for the same commitment types as liquidations. The year range is tested on
     * P.ID_EXERCICIO, the date clause on P.DATA, and the agency is taken from the payment rather
     * than from the commitment.
     */
    public double getPagamento(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";
        condicao = " AND P.DATA BETWEEN " + data1 + " AND " + data2;
        
        String sql = "SELECT SUM(P.VALOR)\n"
        + "FROM CONTABIL_PAGAMENTO P \n"
        + "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE P.ID_EXERCICIO BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'",""))))+ "\n"
        + "AND P.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao) ;  
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        }
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Subelement variant of getPagamento, joined through EM.ID_SUBELEMENTO without the ancestor
     * chain.
     */
    public double getPagamentoSubElemento(String id_despesa, String id_funcao, String sub_funcao) {
        String condicao = "";
        condicao = " AND P.DATA BETWEEN " + data1 + " AND " + data2;
        
        String sql = "SELECT SUM(P.VALOR)\n"
        + "FROM CONTABIL_PAGAMENTO P \n"
        + "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE P.ID_EXERCICIO BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'",""))))+ "\n"
        + "AND P.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND D.ID_DESPESA LIKE '" + id_despesa + "%'\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao) ;  
        
        if(opcao == 3){
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
        }else{
            sql += (this.condicao.equals("") ? "" : "\nAND FH.ID_APLICACAO IN (" + this.condicao + ")");
            sql += "\nAND (R.VINCULO_EDUCACAO <> 'S' OR R.VINCULO_EDUCACAO IS NULL)";
        }
        sql += "\nAND sf.ID_FUNCAO = " + Util.quotarStr(sub_funcao);
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }    
    
    /**
     * Education-flagged payments of the function across all subfunctions and codes, for the
     * summary line.
     */
    public double getPagamentoVinculado(String id_funcao) {
        String condicao = "";
        condicao = " AND P.DATA BETWEEN " + data1 + " AND " + data2;
        
        String sql = "SELECT SUM(P.VALOR)\n"
        + "FROM CONTABIL_PAGAMENTO P \n"
        + "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
        + "inner join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = sf.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n\n"
        + "WHERE P.ID_EXERCICIO BETWEEN " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data1.replace("'","")))) + " AND " + Util.getAno(Util.parseBrStrToDate(Util.parseSqlToBrDate(data2.replace("'",""))))+ "\n"
        + "AND P.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")\n"
        + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
        + "AND fu.ID_FUNCAO = " + Util.quotarStr(id_funcao)  + "\n"
        + "AND R.VINCULO_EDUCACAO = 'S'";
        sql += condicao;
        
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
  
    /**
     * One report line, read by JRBeanCollectionDataSource through its getters, so getter names
     * must match the field names in the compiled report. As a non-static inner class, it can only
     * be created through an instance of the outer report.
     */
    public class Tabela {       
        //Coluna
        private String despesa; 
        /**
         * getRelatorio sets neither subelemento nor the sub values, so the rows it builds carry
         * null and 0.0 there.
         */
        private String subelemento;
        private String recurso;
        private double empenhado;
        private double liquidado;
        private double pago;
        /**
         * Filled with the next-year budget from getOrcada or getOrcadaVinculado.
         */
        private double divida;
        /**
         * Credits in the period plus the current-year budget.
         */
        private double dotacao;
        private double subDivida;
        private double subDotacao;
        private double subEmpenhado;
        private double subLiquidado;
        private double subPago; 
        /**
         * Zero on element rows and a copy of the row's own values on subelement rows; the summary
         * line leaves all of them at 0.0.
         */
        private double deducao_emp;
        private double deducao_liq;
        private double deducao_pago; 
        private double deducao_dotacao; 
        private double deducao_divida; 

        public double getDotacao() {
            return dotacao;
        }

        public void setDotacao(double dotacao) {
            this.dotacao = dotacao;
        }
        
        public String getSubelemento() {
            return subelemento;
        }

        public void setSubelemento(String subelemento) {
            this.subelemento = subelemento;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }
        
        public double getEmpenhado() {
            return empenhado;
        }

        public void setEmpenhado(double empenhado) {
            this.empenhado = empenhado;
        }

        public double getLiquidado() {
            return liquidado;
        }

        public void setLiquidado(double liquidado) {
            this.liquidado = liquidado;
        }

        public double getPago() {
            return pago;
        }

        public void setPago(double pago) {
            this.pago = pago;
        }

        public double getDivida() {
            return divida;
        }

        public void setDivida(double divida) {
            this.divida = divida;
        }

        public double getSubEmpenhado() {
            return subEmpenhado;
        }

        public void setSubEmpenhado(double subEmpenhado) {
            this.subEmpenhado = subEmpenhado;
        }

        public double getSubLiquidado() {
            return subLiquidado;
        }

        public void setSubLiquidado(double subLiquidado) {
            this.subLiquidado = subLiquidado;
        }

        public double getSubPago() {
            return subPago;
        }

        public void setSubPago(double subPago) {
            this.subPago = subPago;
        }

        public double getSubDivida() {
            return subDivida;
        }

        public void setSubDivida(double subDivida) {
            this.subDivida = subDivida;
        }

        public double getSubDotacao() {
            return subDotacao;
        }

        public void setSubDotacao(double subDotacao) {
            this.subDotacao = subDotacao;
        }

        public double getDeducao_emp() {
            return deducao_emp;
        }

        public void setDeducao_emp(double deducao_emp) {
            this.deducao_emp = deducao_emp;
        }

        public double getDeducao_liq() {
            return deducao_liq;
        }

        public void setDeducao_liq(double deducao_liq) {
            this.deducao_liq = deducao_liq;
        }

        public double getDeducao_pago() {
            return deducao_pago;
        }

        public void setDeducao_pago(double deducao_pago) {
            this.deducao_pago = deducao_pago;
        }        

        public double getDeducao_dotacao() {
            return deducao_dotacao;
        }

        public void setDeducao_dotacao(double deducao_dotacao) {
            this.deducao_dotacao = deducao_dotacao;
        }

        public double getDeducao_divida() {
            return deducao_divida;
        }

        public void setDeducao_divida(double deducao_divida) {
            this.deducao_divida = deducao_divida;
        }
    }    
}
