package galronex;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import galronex.classes.Conta;
import galronex.classes.ContaDeParaFonteRecurso;
import galronex.classes.Inconsistencia;
import galronex.classes.NaturezaDespesaDallelix;
import galronex.classes.NaturezaReceitaDallelix;

public class GalroNex {

private List<String> orgaos;
private Acesso acesso;
private int mes;
private String caminho;
private List<Conta> mapContasContabil = new ArrayList<>();
private List<Conta> mapContasCorrente = new ArrayList<>();
private List<NaturezaDespesaDallelix> mapNaturezaDespesa = new ArrayList<>();
private List<NaturezaReceitaDallelix> mapNaturezaReceita = new ArrayList<>();
private List<Inconsistencia> mapInconsistencias = new ArrayList<>();
private List<EmissaoEmpenho_> empenhos = new ArrayList<>();
private DlgGalroNex dlg;
private List<ContaDeParaFonteRecurso> mapContaDePara = new ArrayList<>();
private List<ContaDeParaFonteRecurso> mapContaDePara2019 = new ArrayList<>();
private List<ContaDeParaFonteRecurso> mapContaDePara2022 = new ArrayList<>();

private boolean todosOrgaos;
private boolean restosPagar;
private String xml_resto;

DecimalFormat df;

private HashMap<String, String> mapReceitaDePara;
private HashMap<String, String> mapOrgaoPO = new HashMap<>();
private Connection c;

 public GalroNex(List<String> orgaos, int mes, String caminho,Acesso acesso, DlgGalroNex dlg, boolean todosOrgaos, boolean restosPagar) {

        this.orgaos = orgaos;
        this.acesso = acesso;
        this.mes = mes;
        this.caminho = caminho;
        this.todosOrgaos = todosOrgaos;
        this.restosPagar = restosPagar;
       
        this.c = acesso.novaTransacao();
       
        preencherDeParaReceita();
        // Pattern "0" with English symbols prints a dot decimal separator and no grouping,
        // whatever the default locale; with at most two decimals, 1234.5 gives "1234.5" and
        // 1234.567 gives "1234.57".
        df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        df.setMaximumFractionDigits(2);
        this.dlg = dlg;
        try {
            // A failure here is only logged, so the object is still built.
            preencherDePara();
        } catch (SQLException ex) {
            Logger.getLogger(GalroNex.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
   
/**
 * Returns each distinct 8-character prefix of ID_DESPESA in Global.exercicio whose counterpart
 * account, normal or for restos, has ID_PLANO equal to conta; empty when nothing matches.
 */
private List<String> retornaClassificacaoDespesa(String conta) throws SQLException{
    
    // Left joins let a row match through either counterpart column alone.
    String sql = "select distinct substring(d.ID_DESPESA from 1 for 8) from CONTABIL_DESPESA d\n"
            + "left join CONTABIL_PLANO_CONTA cp on cp.ID_REGPLANO = d.ID_CONTRAPARTIDA \n"
            + "left join CONTABIL_PLANO_CONTA cpr on cpr.ID_REGPLANO = d.ID_CONTRAPARTIDA_RESTO\n"
            + "where d.id_exercicio = " + Global.exercicio + "\n"
            + "and (cp.ID_PLANO = " + Util.quotarStr(conta) + " or cpr.ID_PLANO = " + Util.quotarStr(conta) + ")";
    
    List<String> retorno = new ArrayList<>();
    ResultSet rs = acesso.novaTransacao().createStatement().executeQuery(sql);
    
    while(rs.next())
        retorno.add(rs.getString(1));
    
    // Closing the statement also closes rs.
    rs.getStatement().close();
    
    return retorno;
       
}

}
