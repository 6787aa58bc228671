/*
 * Collects accounting entries for current-account type "4" (the log text calls it the revenue
 * identifier) and turns them into merged IdentificadorReceitas_ records. The constructor fixes the
 * set of chart-of-accounts codes to watch, either loaded through the connection or taken from one
 * of two built-in lists chosen by year. exportar then reads SYRIRIA_IDENTIFICADOR_RECEITA for the
 * given organs, exercise and month, and keeps each debit or credit side whose account is in that
 * set. For each kept side it validates the revenue code and books the value as opening balance or
 * as movement. Records with the same current-account key are summed and appended to the caller's
 * list.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.IdentificadorReceitas_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.ClassificacaoReceita;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An instance is tied to one exercise, organ set and month, because exportar reads these from
 * fields set once in the constructor; exporting another month takes a new instance.
 */
public class IdentificadorReceita {
    
    /**
     * Used for the main query and for every revenue-code lookup inside the row loop, so it must
     * stay open until exportar returns.
     */
    private Connection transacao;
    /**
     * Exercise year, bound as the first query parameter and passed to revenue validation;
     * exportar's 2012 subversion rule also tests it.
     */
    private int id_exercicio;
    /**
     * Organ set spliced into the SQL through its string form rather than bound as a parameter, so
     * its text must already form a valid IN list.
     */
    private Conjunto orgaos;
    /**
     * Reference month, bound as the second query parameter; rows from earlier months are booked as
     * opening balance instead of movement.
     */
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * When true the query takes every month up to mes instead of mes alone, which is the only way
     * earlier-month rows reach the opening-balance slot.
     */
    private boolean calcularSaldoAnterior;
    /**
     * Assigned only when Global.exercicio is 2017 or earlier and stays null otherwise; exportar
     * builds its own query text and does not read it.
     */
    private String sql_corpo;
    /**
     * Account codes that decide which side of an entry is exported; when it is empty, exportar
     * logs a warning and adds nothing.
     */
    private Conjunto contasContabeis;
    /**
     * Layout subversion passed to revenue validation, replaced by "A" for 2012 rows before May.
     */
    private String subver;
    
    /**
     * Stores the settings and fills contasContabeis once, so every later exportar call filters by
     * the same accounts.
     */
    public IdentificadorReceita(Connection cn, int exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior, String subver){ 
        this.transacao = cn;
        this.id_exercicio = exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
        this.subver = subver;

        contasContabeis = new Conjunto();
        // The branch depends on the global exercise, not on the exercicio argument, although the
        // lookup below receives the argument; the two are expected to agree. After 2017 the codes
        // come from Funcao.getContasContaCorrente for type "4" and are added exactly as returned,
        // with no quotes added here.
        if (Global.exercicio > 2017) {

            List<String> contasContaCorrente = new ArrayList<String>();
            contasContaCorrente = Funcao.getContasContaCorrente(cn, "4",exercicio);
            for (String conta : contasContaCorrente) {

                contasContabeis.addElemento(conta);

            }
        } else {
            // Up to 2017 the codes are fixed lists, one from 2016 on and one for earlier years.
            // Only the 2016 list has the ...499 codes and the 83211 and 83221 pairs; only the
            // earlier list has 112130400 and the 83241 and 83251 pairs.
            if (exercicio >= 2016) {
                // Each code carries its own single quotes because the set is concatenated straight
                // into SQL as literals. contasset later compares column values against the codes
                // with these quotes removed.
                contasContabeis.addElemento("'112110101'");
                contasContabeis.addElemento("'112110102'");
                contasContabeis.addElemento("'112110103'");
                contasContabeis.addElemento("'112110104'");
                contasContabeis.addElemento("'112110105'");
                contasContabeis.addElemento("'112110106'");
                contasContabeis.addElemento("'112110107'");
                contasContabeis.addElemento("'112110108'");
                contasContabeis.addElemento("'112110199'");
                contasContabeis.addElemento("'112110201'");
                contasContabeis.addElemento("'112110202'");
                contasContabeis.addElemento("'112110301'");
                contasContabeis.addElemento("'112110401'");
                contasContabeis.addElemento("'112110499'");

                contasContabeis.addElemento("'112120101'");
                contasContabeis.addElemento("'112120102'");
                contasContabeis.addElemento("'112120103'");
                contasContabeis.addElemento("'112120104'");
                contasContabeis.addElemento("'112120105'");
                contasContabeis.addElemento("'112120106'");
                contasContabeis.addElemento("'112120107'");
                contasContabeis.addElemento("'112120108'");
                contasContabeis.addElemento("'112120199'");
                contasContabeis.addElemento("'112120201'");
                contasContabeis.addElemento("'112120202'");
                contasContabeis.addElemento("'112120301'");
                contasContabeis.addElemento("'112120401'");
                contasContabeis.addElemento("'112120499'");
                contasContabeis.addElemento("'112127000'");

                contasContabeis.addElemento("'112130101'");
                contasContabeis.addElemento("'112130102'");
                contasContabeis.addElemento("'112130103'");
                contasContabeis.addElemento("'112130104'");
                contasContabeis.addElemento("'112130105'");
                contasContabeis.addElemento("'112130106'");
                contasContabeis.addElemento("'112130107'");
                contasContabeis.addElemento("'112130108'");
                contasContabeis.addElemento("'112130199'");
                contasContabeis.addElemento("'112130201'");
                contasContabeis.addElemento("'112130202'");
                contasContabeis.addElemento("'112130301'");
                contasContabeis.addElemento("'112130401'");
                contasContabeis.addElemento("'112130499'");
                contasContabeis.addElemento("'112137000'");

                contasContabeis.addElemento("'112140101'");
                contasContabeis.addElemento("'112140102'");
                contasContabeis.addElemento("'112140103'");
                contasContabeis.addElemento("'112140104'");
                contasContabeis.addElemento("'112140105'");
                contasContabeis.addElemento("'112140106'");
                contasContabeis.addElemento("'112140107'");
                contasContabeis.addElemento("'112140108'");
                contasContabeis.addElemento("'112140199'");
                contasContabeis.addElemento("'112140201'");
                contasContabeis.addElemento("'112140202'");
                contasContabeis.addElemento("'112140301'");
                contasContabeis.addElemento("'112140401'");
                contasContabeis.addElemento("'112140499'");
                contasContabeis.addElemento("'112147000'");

                contasContabeis.addElemento("'112150101'");
                contasContabeis.addElemento("'112150102'");
                contasContabeis.addElemento("'112150103'");
                contasContabeis.addElemento("'112150104'");
                contasContabeis.addElemento("'112150105'");
                contasContabeis.addElemento("'112150106'");
                contasContabeis.addElemento("'112150107'");
                contasContabeis.addElemento("'112150108'");
                contasContabeis.addElemento("'112150199'");
                contasContabeis.addElemento("'112150201'");
                contasContabeis.addElemento("'112150202'");
                contasContabeis.addElemento("'112150301'");
                contasContabeis.addElemento("'112150401'");
                contasContabeis.addElemento("'112150499'");
                contasContabeis.addElemento("'112157000'");

                contasContabeis.addElemento("'112510101'");
                contasContabeis.addElemento("'112510102'");
                contasContabeis.addElemento("'112510103'");
                contasContabeis.addElemento("'112510104'");
                contasContabeis.addElemento("'112510105'");
                contasContabeis.addElemento("'112510106'");
                contasContabeis.addElemento("'112510107'");
                contasContabeis.addElemento("'112510108'");
                contasContabeis.addElemento("'112510201'");
                contasContabeis.addElemento("'112510202'");
                contasContabeis.addElemento("'112510301'");
                contasContabeis.addElemento("'112510401'");
                contasContabeis.addElemento("'112510500'");
                contasContabeis.addElemento("'112510600'");
                contasContabeis.addElemento("'112519900'");

                contasContabeis.addElemento("'112520101'");
                contasContabeis.addElemento("'112520102'");
                contasContabeis.addElemento("'112520103'");
                contasContabeis.addElemento("'112520104'");
                contasContabeis.addElemento("'112520105'");
                contasContabeis.addElemento("'112520106'");
                contasContabeis.addElemento("'112520107'");
                contasContabeis.addElemento("'112520108'");
                contasContabeis.addElemento("'112520201'");
                contasContabeis.addElemento("'112520202'");
                contasContabeis.addElemento("'112520301'");
                contasContabeis.addElemento("'112520401'");
                contasContabeis.addElemento("'112529900'");

                contasContabeis.addElemento("'112530101'");
                contasContabeis.addElemento("'112530102'");
                contasContabeis.addElemento("'112530103'");
                contasContabeis.addElemento("'112530104'");
                contasContabeis.addElemento("'112530105'");
                contasContabeis.addElemento("'112530106'");
                contasContabeis.addElemento("'112530107'");
                contasContabeis.addElemento("'112530108'");
                contasContabeis.addElemento("'112530201'");
                contasContabeis.addElemento("'112530202'");
                contasContabeis.addElemento("'112530301'");
                contasContabeis.addElemento("'112530401'");
                contasContabeis.addElemento("'112539900'");

                contasContabeis.addElemento("'112540101'");
                contasContabeis.addElemento("'112540102'");
                contasContabeis.addElemento("'112540103'");
                contasContabeis.addElemento("'112540104'");
                contasContabeis.addElemento("'112540105'");
                contasContabeis.addElemento("'112540106'");
                contasContabeis.addElemento("'112540107'");
                contasContabeis.addElemento("'112540108'");
                contasContabeis.addElemento("'112540201'");
                contasContabeis.addElemento("'112540202'");
                contasContabeis.addElemento("'112540301'");
                contasContabeis.addElemento("'112540401'");
                contasContabeis.addElemento("'112549900'");

                contasContabeis.addElemento("'112550101'");
                contasContabeis.addElemento("'112550102'");
                contasContabeis.addElemento("'112550103'");
                contasContabeis.addElemento("'112550104'");
                contasContabeis.addElemento("'112550105'");
                contasContabeis.addElemento("'112550106'");
                contasContabeis.addElemento("'112550107'");
                contasContabeis.addElemento("'112550108'");
                contasContabeis.addElemento("'112550201'");
                contasContabeis.addElemento("'112550202'");
                contasContabeis.addElemento("'112550301'");
                contasContabeis.addElemento("'112550401'");
                contasContabeis.addElemento("'112559900'");

                contasContabeis.addElemento("'121110101'");
                contasContabeis.addElemento("'121110102'");
                contasContabeis.addElemento("'121110103'");
                contasContabeis.addElemento("'121110104'");
                contasContabeis.addElemento("'121110170'");
                contasContabeis.addElemento("'121110401'");
                contasContabeis.addElemento("'121120100'");
                contasContabeis.addElemento("'121120401'");
                contasContabeis.addElemento("'121130100'");
                contasContabeis.addElemento("'121130401'");
                contasContabeis.addElemento("'121140100'");
                contasContabeis.addElemento("'121140400'");
                contasContabeis.addElemento("'121150100'");
                contasContabeis.addElemento("'121150400'");

                contasContabeis.addElemento("'112117000'");

                contasContabeis.addElemento("'832110100'");
                contasContabeis.addElemento("'832110200'");

                contasContabeis.addElemento("'832210100'");
                contasContabeis.addElemento("'832210200'");

                contasContabeis.addElemento("'832310100'");
                contasContabeis.addElemento("'832310200'");
            } else {
                contasContabeis.addElemento("'112110101'");
                contasContabeis.addElemento("'112110102'");
                contasContabeis.addElemento("'112110103'");
                contasContabeis.addElemento("'112110104'");
                contasContabeis.addElemento("'112110105'");
                contasContabeis.addElemento("'112110106'");
                contasContabeis.addElemento("'112110107'");
                contasContabeis.addElemento("'112110108'");
                contasContabeis.addElemento("'112110199'");
                contasContabeis.addElemento("'112110201'");
                contasContabeis.addElemento("'112110202'");
                contasContabeis.addElemento("'112110301'");
                contasContabeis.addElemento("'112110401'");
                contasContabeis.addElemento("'112117000'");

                contasContabeis.addElemento("'112120101'");
                contasContabeis.addElemento("'112120102'");
                contasContabeis.addElemento("'112120103'");
                contasContabeis.addElemento("'112120104'");
                contasContabeis.addElemento("'112120105'");
                contasContabeis.addElemento("'112120106'");
                contasContabeis.addElemento("'112120107'");
                contasContabeis.addElemento("'112120108'");
                contasContabeis.addElemento("'112120199'");
                contasContabeis.addElemento("'112120201'");
                contasContabeis.addElemento("'112120202'");
                contasContabeis.addElemento("'112120301'");
                contasContabeis.addElemento("'112120401'");
                contasContabeis.addElemento("'112127000'");

                contasContabeis.addElemento("'112130101'");
                contasContabeis.addElemento("'112130102'");
                contasContabeis.addElemento("'112130103'");
                contasContabeis.addElemento("'112130104'");
                contasContabeis.addElemento("'112130105'");
                contasContabeis.addElemento("'112130106'");
                contasContabeis.addElemento("'112130107'");
                contasContabeis.addElemento("'112130108'");
                contasContabeis.addElemento("'112130199'");
                contasContabeis.addElemento("'112130201'");
                contasContabeis.addElemento("'112130202'");
                contasContabeis.addElemento("'112130301'");
                contasContabeis.addElemento("'112130400'");
                contasContabeis.addElemento("'112130401'");
                contasContabeis.addElemento("'112137000'");

                contasContabeis.addElemento("'112140101'");
                contasContabeis.addElemento("'112140102'");
                contasContabeis.addElemento("'112140103'");
                contasContabeis.addElemento("'112140104'");
                contasContabeis.addElemento("'112140105'");
                contasContabeis.addElemento("'112140106'");
                contasContabeis.addElemento("'112140107'");
                contasContabeis.addElemento("'112140108'");
                contasContabeis.addElemento("'112140199'");
                contasContabeis.addElemento("'112140201'");
                contasContabeis.addElemento("'112140202'");
                contasContabeis.addElemento("'112140301'");
                contasContabeis.addElemento("'112140401'");
                contasContabeis.addElemento("'112147000'");

                contasContabeis.addElemento("'112150101'");
                contasContabeis.addElemento("'112150102'");
                contasContabeis.addElemento("'112150103'");
                contasContabeis.addElemento("'112150104'");
                contasContabeis.addElemento("'112150105'");
                contasContabeis.addElemento("'112150106'");
                contasContabeis.addElemento("'112150107'");
                contasContabeis.addElemento("'112150108'");
                contasContabeis.addElemento("'112150199'");
                contasContabeis.addElemento("'112150201'");
                contasContabeis.addElemento("'112150202'");
                contasContabeis.addElemento("'112150301'");
                contasContabeis.addElemento("'112150401'");
                contasContabeis.addElemento("'112157000'");

                contasContabeis.addElemento("'112510101'");
                contasContabeis.addElemento("'112510102'");
                contasContabeis.addElemento("'112510103'");
                contasContabeis.addElemento("'112510104'");
                contasContabeis.addElemento("'112510105'");
                contasContabeis.addElemento("'112510106'");
                contasContabeis.addElemento("'112510107'");
                contasContabeis.addElemento("'112510108'");
                contasContabeis.addElemento("'112510201'");
                contasContabeis.addElemento("'112510202'");
                contasContabeis.addElemento("'112510301'");
                contasContabeis.addElemento("'112510401'");
                contasContabeis.addElemento("'112510500'");
                contasContabeis.addElemento("'112510600'");
                contasContabeis.addElemento("'112519900'");

                contasContabeis.addElemento("'112520101'");
                contasContabeis.addElemento("'112520102'");
                contasContabeis.addElemento("'112520103'");
                contasContabeis.addElemento("'112520104'");
                contasContabeis.addElemento("'112520105'");
                contasContabeis.addElemento("'112520106'");
                contasContabeis.addElemento("'112520107'");
                contasContabeis.addElemento("'112520108'");
                contasContabeis.addElemento("'112520201'");
                contasContabeis.addElemento("'112520202'");
                contasContabeis.addElemento("'112520301'");
                contasContabeis.addElemento("'112520401'");
                contasContabeis.addElemento("'112529900'");

                contasContabeis.addElemento("'112530101'");
                contasContabeis.addElemento("'112530102'");
                contasContabeis.addElemento("'112530103'");
                contasContabeis.addElemento("'112530104'");
                contasContabeis.addElemento("'112530105'");
                contasContabeis.addElemento("'112530106'");
                contasContabeis.addElemento("'112530107'");
                contasContabeis.addElemento("'112530108'");
                contasContabeis.addElemento("'112530201'");
                contasContabeis.addElemento("'112530202'");
                contasContabeis.addElemento("'112530301'");
                contasContabeis.addElemento("'112530401'");
                contasContabeis.addElemento("'112539900'");

                contasContabeis.addElemento("'112540101'");
                contasContabeis.addElemento("'112540102'");
                contasContabeis.addElemento("'112540103'");
                contasContabeis.addElemento("'112540104'");
                contasContabeis.addElemento("'112540105'");
                contasContabeis.addElemento("'112540106'");
                contasContabeis.addElemento("'112540107'");
                contasContabeis.addElemento("'112540108'");
                contasContabeis.addElemento("'112540201'");
                contasContabeis.addElemento("'112540202'");
                contasContabeis.addElemento("'112540301'");
                contasContabeis.addElemento("'112540401'");
                contasContabeis.addElemento("'112549900'");

                contasContabeis.addElemento("'112550101'");
                contasContabeis.addElemento("'112550102'");
                contasContabeis.addElemento("'112550103'");
                contasContabeis.addElemento("'112550104'");
                contasContabeis.addElemento("'112550105'");
                contasContabeis.addElemento("'112550106'");
                contasContabeis.addElemento("'112550107'");
                contasContabeis.addElemento("'112550108'");
                contasContabeis.addElemento("'112550201'");
                contasContabeis.addElemento("'112550202'");
                contasContabeis.addElemento("'112550301'");
                contasContabeis.addElemento("'112550401'");
                contasContabeis.addElemento("'112559900'");

                contasContabeis.addElemento("'121110101'");
                contasContabeis.addElemento("'121110102'");
                contasContabeis.addElemento("'121110103'");
                contasContabeis.addElemento("'121110104'");
                contasContabeis.addElemento("'121110170'");
                contasContabeis.addElemento("'121110401'");
                contasContabeis.addElemento("'121120100'");
                contasContabeis.addElemento("'121120401'");
                contasContabeis.addElemento("'121130100'");
                contasContabeis.addElemento("'121130401'");
                contasContabeis.addElemento("'121140100'");
                contasContabeis.addElemento("'121140400'");
                contasContabeis.addElemento("'121150100'");
                contasContabeis.addElemento("'121150400'");

                contasContabeis.addElemento("'832310100'");
                contasContabeis.addElemento("'832310200'");

                contasContabeis.addElemento("'832410100'");
                contasContabeis.addElemento("'832410200'");

                contasContabeis.addElemento("'832510100'");
                contasContabeis.addElemento("'832510200'");

            }
            // Query body over CONTABIL_DIARIO that skips GEN entries and matches a plan account
            // joined on either the credit or the debit side. For mes 1 it takes months up to and
            // including 1, for any other month only that month. Its two placeholders expect the
            // exercise first, then the month.
            sql_corpo = "from CONTABIL_DIARIO D\n" +
                        "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA or P.ID_REGPLANO = D.ID_DEVEDORA\n" +
                        "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                        "where D.TIPO <> 'GEN' and D.ID_ORGAO in "+orgaos+" and D.ID_EXERCICIO = ? and P.ID_PLANO in "+contasContabeis+" and D.MES "+(mes == 1 ? "<=" : "=")+" ?";
        }
    }
    
    /**
     * Appends one record per distinct current-account key to entradas and leaves earlier contents
     * of the list in place. SQLException from the query or the row reads propagates to the caller.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {

        // Keyed by getIdCorrente, so every later row with an equal key is summed into the first
        // record stored under it.
        Map<String, ContaCorrente> receitas = new HashMap<String, ContaCorrente>();
        // Same codes as contasContabeis but without the SQL quotes, so they can be compared with
        // the plain column values read from each row.
        Set<String> contasset = new HashSet<String>();

        // Returns before any query runs, which also avoids building an IN clause from an empty
        // set.
        if (contasContabeis.size() == 0) {
            log.addLogItem("Conta Corrente","Conta corrente 4 - IDENTIFICADOR DE RECEITAS não possui contas vinculadas!", TipoItemLog.Atencao); 
            return;
        }

        // Strips one pair of surrounding quotes, so "'112110101'" becomes "112110101". A code that
        // is already unquoted is kept as is. The length check stops a lone quote, which both
        // starts and ends with "'", from reaching substring(1, 0), which would throw.
        for (int i=0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            if (s.length() > 1 && s.startsWith("'") && s.endsWith("'")) {
                s = s.substring(1, s.length() - 1);
            }
            contasset.add(s);
        }

        String sql;

        // Organs and accounts are spliced in as text, with the account set used twice so a row
        // matches when either its debit or its credit account is listed. Only exercise and month
        // are bound. With calcularSaldoAnterior every month up to mes is read, otherwise only mes.
        sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_RECEITA,\n"
                + "VALOR,\n"
                + "MES,\n"
                + "ID_LANCTO,\n"
                + "TIPO\n"
                + "from SYRIRIA_IDENTIFICADOR_RECEITA\n"
                + "where ID_ORGAO in "+orgaos+" and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in "+contasContabeis+" or ID_PLANO_CREDITO in "+contasContabeis+") and MES "+(calcularSaldoAnterior ? "<=" : "=")+" ?";
        // Writes the complete SQL text to standard output on every call.
        System.out.println(sql);
        PreparedStatement ps = transacao.prepareStatement(sql);
        // Parameter order follows the placeholders: exercise first, then month.
        ps.setInt(1,id_exercicio);
        ps.setInt(2,mes);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {

            // For exercise 2012, rows before May are validated against subversion "A" instead of
            // subver. A MES 4 row uses "A" and a MES 5 row uses subver; other years always use
            // subver.
            int mes_lancto = rs.getInt("MES");
            String subver_ = subver;
            if ((this.id_exercicio == 2012) && (mes_lancto < 5)) {
                subver_ = "A";
            }

            // Label built from the entry type and id so the log items below point back to the
            // source entry.
            String id = "Tipo de lançamento: "+rs.getString("TIPO")+" Id.: "+rs.getString("ID_LANCTO");
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            // Each row is tested on its debit side and then on its credit side, so an entry whose
            // two accounts are both in the set yields two records. A continue in this debit block
            // also skips the credit side of the same row.
            if (contasset.contains(id_debito)) {
                
                // Maps the stored revenue code through Funcao.getDeParaReceita using the global
                // exercise, not id_exercicio. A null result logs a critical item and drops the
                // row.
                String id_receita = Funcao.getDeParaReceita(rs.getString("ID_RECEITA"),Global.exercicio,transacao);
                if (id_receita == null) {
                    log.addLogItem("Identificador de receita - Conta: "+id_debito,"Sem código de receita no lançamento.",id,TipoItemLog.Critico);
                    continue;
                }

                // A mapped code shorter than eight characters is rejected without calling
                // isReceitaValida, because the length test is evaluated first; either failure logs
                // a critical item and drops the row.
                if ((id_receita.length() < 8) || !ClassificacaoReceita.isReceitaValida(id_receita, id_exercicio, subver_)) {
                    log.addLogItem("Identificador de receita - Conta: "+id_debito,"Receita inválida.",id,TipoItemLog.Critico);
                    continue;
                }

                // The record keeps the raw ID_RECEITA, not the mapped code, together with the
                // debit account and the entity from ID_TRIBUNAL.
                IdentificadorReceitas_ c = new IdentificadorReceitas_();
                c.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                c.setContaContabil(id_debito);
                int id_tribunal = rs.getInt("ID_TRIBUNAL");
                c.setEntidade(id_tribunal);
                
                double vl_inicial;
                double vl = rs.getDouble("VALOR");
                // Splits the value by month. With mes = 3 and calcularSaldoAnterior true, a MES 1
                // row of 100 gives vl_inicial 100 and vl 0, and a MES 3 row of 50 gives vl_inicial
                // 0 and vl 50. Without calcularSaldoAnterior only MES = mes rows arrive, so
                // vl_inicial stays 0.
                if (rs.getInt("MES") < this.mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                // The debit side fills the second and fourth value arguments, and the flag is true
                // when the debit account's nature is "C". The record is stored or merged only when
                // this call returns true; otherwise the side is dropped without a log entry.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),0,vl_inicial,0,vl,rs.getString("NATUREZA_DEBITO").equals("C"))) {

                    // The first record for a key is stored as is; a later one adds its movement
                    // into the stored record and is then discarded.
                    ContaCorrente cc = receitas.get(c.getIdCorrente());
                    if (cc == null) { receitas.put(c.getIdCorrente(), c); }
                    else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }

                }
                

            }
            // Repeats the debit steps for the credit account. Its null-code log item carries no
            // entry label, and its invalid-code item shows the mapped revenue code in place of the
            // entry label.
            if (contasset.contains(id_credito)) {
                
                String id_receita = Funcao.getDeParaReceita(rs.getString("ID_RECEITA"),Global.exercicio,transacao);
                if (id_receita == null) {
                    log.addLogItem("Identificador de receita - Conta: "+id_credito,"Sem código de receita no lançamento.",TipoItemLog.Critico);
                    continue;
                }

                if ((id_receita.length() < 8) || !ClassificacaoReceita.isReceitaValida(id_receita, id_exercicio, subver_)) {
                    log.addLogItem("Identificador de receita - Conta: "+id_credito,"Receita inválida.","Receita: "+id_receita,TipoItemLog.Critico);
                    continue;
                }

                IdentificadorReceitas_ c = new IdentificadorReceitas_();
                c.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                c.setContaContabil(id_credito);
                int id_tribunal = rs.getInt("ID_TRIBUNAL");
                c.setEntidade(id_tribunal);
                
                double vl_inicial;
                double vl = rs.getDouble("VALOR");
                if (rs.getInt("MES") < this.mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                // Values go to the first and third arguments, the counterpart of the debit side's
                // second and fourth, and the credit account's nature decides the flag.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),vl_inicial,0,vl,0,rs.getString("NATUREZA_CREDITO").equals("C"))) {

                    // Merging here shares the map with the debit side, so a credit record with the
                    // same key as a debit record is summed into it.
                    ContaCorrente cc = receitas.get(c.getIdCorrente());
                    if (cc == null) { receitas.put(c.getIdCorrente(), c); }
                    else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }

                }
            }
        }
        // Closing the statement taken from the result set also closes that result set under JDBC.
        rs.getStatement().close();
        
        // The merged records are appended in HashMap order, which is not fixed, so callers should
        // not rely on their sequence.
        entradas.addAll(receitas.values());
    }
}
